/*
 * Backs the map screen's navigation menu: it requests charging, OCPI, public and swapping points,
 * connector filters, app state and balance through requestData into Data holders, mirrors some
 * results in Compose state, and turns point lists into ClusterAllPoint markers. Two replaying
 * shared flows link the map to this view model: updateClusterManager publishes the ClusterManager
 * and updateCameraPosition publishes camera moves, and collectors started in init and by the
 * filter methods consume them. Connector-type and free/network filters live in the injected
 * FilterItem and are written to shared preferences. They are read back in init when the save flag
 * is set. Icons are fetched with Coil into a URL-keyed cache that computeClusters reads.
 */
package com.cyrilix.viewmodel

import android.content.Context
import android.graphics.drawable.Drawable
import android.provider.Settings
import android.util.Log
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import coil.ImageLoader
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.cyrilix.adapter.items.FilterItem
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.getRequestBody
import com.cyrilix.coreviewmodel.data.AllPoint
import com.cyrilix.coreviewmodel.data.RateStar
import com.cyrilix.coreviewmodel.data.SwappingPoint
import com.cyrilix.coreviewmodel.data.appstate.StateApp
import com.cyrilix.coreviewmodel.data.balance.UserBalance
import com.cyrilix.coreviewmodel.data.error.Error
import com.cyrilix.coreviewmodel.data.filters.model.FilterConnectorTypeEntity
import com.cyrilix.coreviewmodel.data.swap.EvCars
import com.cyrilix.coreviewmodel.data.swap.SealedLocationClass
import com.cyrilix.coreviewmodel.data.swap.SwappingOperation
import com.cyrilix.coreviewmodel.data.user.CarsUser
import com.cyrilix.screen.latLngNewPositionGlobal
import com.cyrilix.screen.profile.domain.repository.ProfileRepository
import com.cyrilix.superapp.adapter.RateState
import com.cyrilix.superapp.adapter.SwapState
import com.cyrilix.superapp.di.ClusterAllPoint
import com.cyrilix.superapp.helper.SharedPreferenceUtils
import com.google.android.gms.maps.model.CameraPosition
import com.google.maps.android.clustering.ClusterManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.util.Collections

/**
 * filterItem is shared, mutable filter state: init may restore it from preferences, and
 * onTypeClicked, onClearType and onFreeStationClick rewrite it and persist it.
 */
class NavigationMenuViewModel(
    var rateState: RateState,
    var swapState: SwapState,
    var filterItem: FilterItem,
    private val context: Context,
    private val profileRepositoryImpl: ProfileRepository
) : BaseActivityViewModel(context) {

    /**
     * Called once from init, so the user's cars load as soon as the view model is created.
     */
    private fun getUserCars() {
        viewModelScope.launch {
            // flowOn moves only the upstream repository work to IO, and collection stays on the
            // viewModelScope dispatcher. catch covers upstream failures only, not exceptions
            // thrown inside the collector.
            profileRepositoryImpl.getCars()
                .flowOn(Dispatchers.IO)
                .catch { UserCarsErrorHandler()(this, it) }
                .collect(UserCarsCollector(this@NavigationMenuViewModel))
        }
    }

    /**
     * Handle for the app-state polling loop. It is null when no loop runs, and stopUserStateUpdate
     * restores that.
     */
    var userStateJob : Job? = null

    /**
     * Target that getState fills on every poll of userStateUpdater.
     */
    val stateApp: Data.DataItem<StateApp> = Data.DataItem(MutableLiveData())
    private val filterConnector: Data.DataList<FilterConnectorTypeEntity> = Data.DataList(MutableLiveData())
    val swappingItem: Data.DataItem<SealedLocationClass.Swap> = Data.DataItem(MutableLiveData())
    val locationItem: Data.DataItem<SealedLocationClass.Location> = Data.DataItem(MutableLiveData())
    /**
     * Compose-observable copies of loaded data for the UI. The point lists stay null until
     * something sets them, and computeClusters skips a null list.
     */
    var userStateDataApp = mutableStateOf<StateApp?>(null)

    var connectorStateData = mutableStateOf<List<FilterConnectorTypeEntity>>(emptyList())
    var debtStateData = mutableStateOf<UserBalance?>(null)
    var alienPointStateData = mutableStateOf<List<AllPoint>?>(null)
    var electroPointStateData = mutableStateOf<List<AllPoint>?>(null)
    var swappingPointStateData = mutableStateOf<List<SwappingPoint>?>(null)
    var ocpiPointStateData = mutableStateOf<List<AllPoint>?>(null)

    /**
     * Filled by whatever collects getUserCars, and read by the car picker that calls clickOnCar.
     */
    var cars : MutableList<CarsUser> = mutableListOf()
    var selectedCar = mutableStateOf<CarsUser?>(null)

    /**
     * Clicking a different car, or any car when none is chosen, selects it and replaces the
     * connector filter with that car's connector type ids. Clicking the selected car again only
     * deselects it and keeps the current connector filter.
     */
    fun clickOnCar(car: CarsUser){
        if(selectedCar.value==null){
            selectedCar.value=car
            onClearType()
            // After onClearType the list is empty, so each toggle here adds the id. For connector
            // ids 2 and 7 the filter becomes "2,7".
            selectedCar.value!!.connectorTypes?.forEach { onTypeClicked(it.id.toString()) }
        }else{
            if(selectedCar.value!!.id!=car.id) {
                selectedCar.value=car
                onClearType()
                selectedCar.value!!.connectorTypes?.forEach { onTypeClicked(it.id.toString()) }
            }else{
                selectedCar.value = null
            }
        }
    }

    /**
     * clusterItems are the markers upDateFilter removes from the cluster manager, and items is the
     * list computeClusters fills. Both are replaced by new empty lists on reset, so outside
     * references keep the old contents.
     */
    var clusterItems = mutableListOf<ClusterAllPoint>()
    var items = mutableListOf<ClusterAllPoint>()

    var appStateIsUpdating=false

    /**
     * When this is 0, computeClusters leaves out the type-2 points from alienPointStateData.
     * onSwapingStationFilterClick forces it to 0.
     */
    var switchIsAllStations = mutableStateOf(0)
    var swappingFilterState = mutableStateOf(false)

    var appState=true

    /**
     * Connector type ids as strings. This list and filterItem.typeList, its comma-joined form, are
     * kept in step by onTypeClicked and onClearType.
     */
    val selectedConnectorTypes = mutableStateOf<List<String>>(arrayListOf())

    /**
     * With replay 1, the last ClusterManager stays in replayCache for upDateFilter and reaches any
     * collector that subscribes later.
     */
    private val _clusterManagerFlow = MutableSharedFlow<ClusterManager<ClusterAllPoint>>(1)
    val clusterManagerFlow = _clusterManagerFlow.asSharedFlow()


    fun stopUserStateUpdate(){
        userStateJob?.cancel()
        userStateJob = null
    }

    // Polls the app state every 10 seconds while the user is authorized.
    fun userStateUpdater(){
        // Cancelling first means at most one polling loop runs, even after repeated calls.
        stopUserStateUpdate()
        userStateJob = viewModelScope.launch {
            // Authorization is checked once, at start. Later logouts do not end the loop, only
            // cancellation does.
            if(!isAuthorized()) return@launch
            while (isActive){
                // The delay comes before the request, so the first refresh arrives 10 seconds
                // after the call, not at once.
                delay(10000)
                getState(stateApp)

            }

        }
    }

    /**
     * Set to true by onFreeStationClick and never cleared in this class.
     */
    var stateOurFilerStation = false

    /**
     * Fetches connectors only while connectorStateData is empty, so once a list arrives later
     * calls do nothing. Errors and other events leave the state unchanged.
     */
    fun getListConnectors(current: LifecycleOwner) {
        if(connectorStateData.value.isEmpty()){
            getFiltersCharging(filterConnector)

            // The observer is bound to the given LifecycleOwner, so LiveData removes it when that
            // owner is destroyed.
            filterConnector.data.observe(current){event->
                when(event){
                    is Event.Error -> {

                    }
                    is Event.SuccessList -> {
                        connectorStateData.value = event.data
                    }
                    else -> {

                    }
                }
            }
        }
    }




    /**
     * Only registers an observer. Fetching into locationItem is done separately, for example
     * through getChargingLocation.
     */
    fun getLocationItem(current: LifecycleOwner, success: (SealedLocationClass.Location) -> Unit, errorState: (Error) -> Unit) {
        locationItem.data.observe(current, Observer(LocationItemHandler(errorState, success, this)))
    }

    /**
     * Unlike most requests here, this one always sends tokenAccess, even when it holds only the
     * "Bearer " prefix.
     */
    fun getEVList(data: Data<Event<List<EvCars>>>){
        requestData(data = data){api.getEVList(tokenAccess)}

    }




    /**
     * Same pattern as getLocationItem, but for swappingItem. Each call adds another observer.
     */
    fun getSwappingItem(
        current: LifecycleOwner,
        success: (SealedLocationClass.Swap) -> Unit,
        errorState: (Error) -> Unit
    ) {
        swappingItem.data.observe(current, Observer(SwappingItemHandler(errorState, this, success)))

    }


    /**
     * Each icon URL is fetched one after another on IO, and loadBitmapFromUrl skips URLs already
     * in imageCache. A null list loads nothing.
     */
    fun loadImageElectroPoint() {
        viewModelScope.launch(Dispatchers.IO) {
            electroPointStateData.value?.forEach { item ->
                loadBitmapFromUrl(context, item.icon ?: "")
            }
        }
    }

    /**
     * OCPI points take their icon from the operator (cpo), which matches the key computeClusters
     * uses for type-1 markers.
     */
    fun loadImageOcpiPoint() {
        viewModelScope.launch(Dispatchers.IO) {
            ocpiPointStateData.value?.forEach { item ->
                loadBitmapFromUrl(context, item.cpo?.icon ?: "")
            }
        }
    }

    fun loadImageSwappingPoint() {
        viewModelScope.launch(Dispatchers.IO) {
            swappingPointStateData.value?.forEach { item ->
                loadBitmapFromUrl(context, item.icon ?: "")
            }
        }
    }

    /**
     * Resets markers: it drops the previous clusterItems from the last published ClusterManager
     * and re-clusters, then clears both lists so computeClusters rebuilds every point type. Last,
     * it re-publishes the last global camera position, if there is one, to drive a refresh.
     */
    fun upDateFilter() {
        _clusterManagerFlow.replayCache.firstOrNull()?.apply { removeItems(clusterItems); cluster() }
        items = mutableListOf()
        clusterItems = mutableListOf()
        Log.d("asdsadas", "$latLngNewPositionGlobal q21q")
        if (latLngNewPositionGlobal != null) {
            Log.d("asdsadas", latLngNewPositionGlobal!!.target.toString())
            updateCameraPosition(latLngNewPositionGlobal!!)
        }
    }


    /**
     * Toggles one id. Starting from ["1","3"], clicking "3" gives ["1"] and typeList "1", while
     * clicking "5" gives ["1","3","5"] and "1,3,5". A new list is assigned each time so Compose
     * sees the change.
     */
    fun onTypeClicked(type: String) {
        if(selectedConnectorTypes.value.contains(type)){
            selectedConnectorTypes.value = selectedConnectorTypes.value.filter { it != type }.toMutableList()
        }else {
            selectedConnectorTypes.value = mutableListOf<String>().apply {
                this.addAll(selectedConnectorTypes.value)
                this.add(type)
            }
        }
        filterItem.typeList = selectedConnectorTypes.value.joinToString(separator = ",")
        // Persisted under FILTER_CONNECTOR_TYPES, the key init reads back from the "USER"
        // preferences when the save flag is set. The outer apply() commits the edit
        // asynchronously.
        SharedPreferenceUtils(context).getEditor().apply{
            putString(FILTER_CONNECTOR_TYPES, filterItem.typeList)
        }.apply()
    }

    /**
     * Empties the selection and persists an empty joined string.
     */
    fun onClearType() {
        selectedConnectorTypes.value = arrayListOf()
        filterItem.typeList = selectedConnectorTypes.value.joinToString(separator = ",")
        SharedPreferenceUtils(context).getEditor().apply{
            putString(FILTER_CONNECTOR_TYPES, filterItem.typeList)
        }.apply()
    }


    /**
     * One job per long-lived flow collector. Each start method cancels its previous job so only
     * one collector of each kind runs.
     */
    private var updateClusterItemsJob: Job? = null
    private var delOtherClusterItemsJob: Job? = null
    private var swapingStationFilterJob: Job? = null

    fun updateClusterItems(cameraPosition: CameraPosition) {

        updateClusterItemsJob?.cancel()
        updateClusterItemsJob = viewModelScope.launch {
            // The shared flow never completes, so this collection lasts until `viewModelScope` is
            // cancelled. Each call replaces the previous collector.
            clusterManagerFlow
                .distinctUntilChanged()
                .collect(UpdateClusterItemsCollector(this@NavigationMenuViewModel, cameraPosition))
        }
    }

    fun delOtherClusterItems() {
        delOtherClusterItemsJob?.cancel()
        delOtherClusterItemsJob = viewModelScope.launch {
            // No distinctUntilChanged here, so every emission, including the replayed one, reaches
            // the collector.
            clusterManagerFlow.collect(DelOtherClusterItemsCollector(this@NavigationMenuViewModel))
        }
    }



    /**
     * Inclusive square box around the camera target with the same half-size in degrees for
     * latitude and longitude. At zoom 14.5 and target latitude 50.0 the half-size is 0.032, so
     * latitudes 49.968 through 50.032 pass.
     */
    internal fun isInView(cameraPosition: CameraPosition, point: ClusterAllPoint): Boolean {
        return point.latitude in cameraPosition.target.latitude - precisionForZoom(cameraPosition.zoom)..cameraPosition.target.latitude + precisionForZoom(
            cameraPosition.zoom
        ) &&
                point.longitude in (cameraPosition.target.longitude - precisionForZoom(cameraPosition.zoom))..(cameraPosition.target.longitude + precisionForZoom(
            cameraPosition.zoom
        ))
    }

    // Half-size in degrees of the visible area around the camera target for a zoom level.
    fun precisionForZoom(zoom: Float): Double {
        // The ranges share their end points and when takes the first match, so zoom 16.0 gives
        // 0.0012, 15.0 gives 0.016 and 1.0 gives 62.00. Zoom above 100 or NaN matches nothing and
        // throws.
        return when (zoom.toDouble()) {
            in 16.0..100.0 -> 0.0012
            in 15.0..16.0 -> 0.016
            in 14.0..15.0 -> 0.032
            in 13.0..14.0 -> 0.046
            in 12.0..13.0 -> 0.060
            in 11.0..12.0 -> 0.150
            in 10.0..11.0 -> 0.250
            in 9.0..10.0 -> 0.440
            in 8.0..9.0 -> 0.740
            in 7.0..8.0 -> 1.800
            in 6.0..7.0 -> 3.000
            in 5.0..6.0 -> 5.600
            in 4.0..5.0 -> 9.400
            in 3.0..4.0 -> 38.00
            in 2.0..3.0 -> 46.00
            in 1.0..2.0 -> 62.00
            in Double.NEGATIVE_INFINITY..1.0 -> 64.00
            else -> throw IllegalArgumentException("Invalid zoom level: $zoom")
        }
    }



    /**
     * A token equal to just "Bearer " is sent as null, so the request goes out without
     * authorization. The same rule holds for most requests below.
     */
    fun getChargingList(
        data: Data<Event<List<AllPoint>>>,
        type: String? = null,
        free: Int = 0,
        online: Int = 0
    ) {
        requestData(data = data){
            api.getChargingList(if(tokenAccess == "Bearer ") null else tokenAccess, type, free, online)
        }
    }

    fun getChargingLocation(data: Data<Event<SealedLocationClass.Location>>, id: Int) {
        requestData(data = data){
            api.getChargingLocation(id.toString(), if(tokenAccess == "Bearer ") null else tokenAccess)
        }
    }

    fun getChargingLocationOCPI(data: Data<Event<SealedLocationClass.Location>>, id: Int) {
        requestData(data = data){
            api.getOCPIChargingLocation(id.toString(), if(tokenAccess == "Bearer ") null else tokenAccess)
        }
    }

    fun getSwappingList(data: Data<Event<List<SwappingPoint>>>) {
        requestData(data = data){
            api.getSwappingList(if(tokenAccess == "Bearer ") null else tokenAccess)
        }
    }

    /**
     * Sends tokenAccess unchanged, with no check for an empty token.
     */
    fun getSwappingStation(data: Data<Event<SealedLocationClass.Swap>>, id: Int) {
        requestData(data = data){
            api.getSwappingStation(id, tokenAccess)
        }
    }

    /**
     * Sends no token at all.
     */
    fun getFiltersCharging(data: Data<Event<List<FilterConnectorTypeEntity>>>) {
        requestData(data = data){
            api.getFiltersCharging()
        }
    }


    /**
     * Keyed by icon URL. A failed load stores null, so that URL is not tried again, and the map is
     * synchronized because loads run on IO while computeClusters reads it.
     */
    private val imageCache = Collections.synchronizedMap(mutableMapOf<String?, Drawable?>())

    /**
     * Appends markers by type code: 3 swapping, 0 own charging, 1 OCPI, 2 other stations. A type
     * is added only when items holds none of it yet, so repeated calls do not add duplicates until
     * upDateFilter clears items. Icons come from imageCache and stay null if not yet loaded.
     */
    fun computeClusters(){

        val currentTimeMillis = System.currentTimeMillis()

        if (!items.any { it.type == 3 }) {
            // coordinates[0] and [1] go in the same positions as latitude and longitude for the
            // other types, and a closed station is both inactive and offline.
            swappingPointStateData.value?.forEach { item ->
                items.add(
                    ClusterAllPoint(
                        item.id, 3, item.coordinates[0].toDouble(), item.coordinates[1].toDouble(),
                        active = !item.closed,
                        online = !item.closed,
                        name = item.name ?: "",
                        stations = null,
                        icon = imageCache[item.icon],
                        isSwappingPoint = true
                    )
                )
            }
        }

        if (!items.any { it.type == 0 }) {
            electroPointStateData.value?.forEach { item ->
                items.add(
                    ClusterAllPoint(
                        item.id, 0, item.latitude, item.longitude,
                        active = item.active,
                        online = item.online,
                        name = item.name ?: "",
                        stations = if (item.stations.size >= 2) null else item.stations.firstOrNull(),
                        icon = imageCache[item.icon]
                    )
                )
            }
        }

        if (!items.any { it.type == 1 }) {
            ocpiPointStateData.value?.forEach { item ->
                items.add(
                    ClusterAllPoint(
                        item.id, 1, item.latitude, item.longitude, false, online = item.online, item.name ?: "", stations = null, icon = imageCache[item.cpo?.icon]
                    )
                )
            }
        }

        if (!items.any { it.type == 2 }) {
            // Other stations appear only when switchIsAllStations is nonzero, and they never get
            // an icon.
            if (switchIsAllStations.value != 0) {
                alienPointStateData.value?.forEach { item ->
                    items.add(
                        ClusterAllPoint(
                            item.id, 2, item.latitude, item.longitude, item.active, item.online, name = item.name ?: "", stations = null, icon = null
                        )
                    )
                }
            }
        }

        Log.d("Performance", "computeClusters заняла ${System.currentTimeMillis() - currentTimeMillis} миллисекунд")
    }

    /**
     * Emitting in a coroutine lets callers publish from non-suspending code. The replay slot keeps
     * this manager for later collectors and for upDateFilter.
     */
    fun updateClusterManager(position: ClusterManager<ClusterAllPoint>){
        viewModelScope.launch {
            _clusterManagerFlow.emit(position)
        }
    }

    /**
     * Switches the map to swapping stations only. It sets the swapping flag, turns off other
     * stations and connector filters, and swaps the three point states for new null states so
     * computeClusters skips them. Then it starts one collector that acts on each published
     * ClusterManager with the given swapping data.
     */
    fun onSwapingStationFilterClick(swappingPoint: Data<Event<List<SwappingPoint>>>){
        swappingFilterState.value = true
        switchIsAllStations.value = 0
        onClearType()
        electroPointStateData = mutableStateOf(null)
        ocpiPointStateData = mutableStateOf(null)
        alienPointStateData = mutableStateOf(null)
        swapingStationFilterJob?.cancel()
        swapingStationFilterJob = viewModelScope.launch {
            clusterManagerFlow.collect(SwapingStationFilterCollector(this@NavigationMenuViewModel, swappingPoint))
        }

    }


    fun getCPOChargingList(
        data: Data<Event<List<AllPoint>>>,
        type: String? = null,
        free: Int = 0,
        online: Int = 0
    ) {
        // Here an empty or null type is also sent as null.
        requestData(data = data){api.getOCPIChargingList(if(tokenAccess == "Bearer ") null else tokenAccess, if(type.isNullOrEmpty()) null else type, free, online)}
    }

    fun getPublicChargingList(
        data: Data<Event<List<AllPoint>>>,
        type: String? = null,
    ) {
        requestData(data = data){api.getPublicChargingList(if(tokenAccess == "Bearer ") null else tokenAccess , type)}
    }




    /**
     * Preference keys shared by init and the filter methods.
     */
    companion object{
        const val FILTER_SAVE_FLAG="FILTER_SAVE_FLAG"
        const val FILTER_CONNECTOR_TYPES="FILTER_CONNECTOR_TYPES"
        const val FILTER_SWITCH_FREE="FILTER_SWITCH_FREE"
        const val FILTER_SWITCH_NETWORK="FILTER_SWITCH_NETWORK"
        const val FILTER_ALL_STATIONS_SELECTED="FILTER_ALL_STATIONS_SELECTED"
    }





    /**
     * Replay 1 lets the collector started in init receive a position published before it
     * subscribed.
     */
    private val _cameraPositionFlow = MutableSharedFlow<CameraPosition>(replay = 1)
    val cameraPositionFlow = _cameraPositionFlow.asSharedFlow()

    init {
        // All saved filter values are read from the "USER" preferences.
        filterItem.saveFlag = context.getSharedPreferences("USER", Context.MODE_PRIVATE).getBoolean(FILTER_SAVE_FLAG, false)
        // Filters are restored only on the first construction with this FilterItem and only when
        // saving is on. firstStart is cleared afterwards, so later constructions keep the
        // in-memory values.
        if(filterItem.saveFlag && filterItem.firstStart){
            filterItem.typeList =  context.getSharedPreferences("USER", Context.MODE_PRIVATE).getString(FILTER_CONNECTOR_TYPES, "") ?: ""
            // Splitting and dropping empty parts turns "2,7" into ["2","7"] and a saved empty
            // selection into an empty list.
            selectedConnectorTypes.value = filterItem.typeList.orEmpty().split(",").filter { it.isNotEmpty() }
            filterItem.switchFree =  context.getSharedPreferences("USER", Context.MODE_PRIVATE).getInt(FILTER_SWITCH_FREE, 0)
            filterItem.switchNetwork =  context.getSharedPreferences("USER", Context.MODE_PRIVATE).getInt(FILTER_SWITCH_NETWORK, 0)
        }
        filterItem.firstStart = false

        viewModelScope.launch {
            cameraPositionFlow.collect((CameraPositionCollector(this@NavigationMenuViewModel)))
        }

        // Starts polling and loads cars as soon as the view model is created.
        userStateUpdater()
        getUserCars()
    }

    fun updateCameraPosition(position: CameraPosition){
        viewModelScope.launch {


            _cameraPositionFlow.emit(position)
        }
    }



    /**
     * The body always asks for target_state "pending", and the station, rate, payment and emsp
     * values are passed as given.
     */
    fun startSwappingOperation(data: Data<Event<SwappingOperation>>, stationId: Int?, stationRateId: Int?, payment: String?, emspId: String?){
        requestData(data = data){
            api.setSwappingOperation(
                getRequestBody(
                    mapOf(
                        "station_id" to stationId,
                        "emsp_id" to emspId,
                        "station_rate_id" to stationRateId,
                        "payment" to payment,
                        "target_state" to "pending"
                    )
                ), tokenAccess)
        }
    }

    fun getState(data: Data<Event<StateApp>>){
        requestData(data = data){
            api.getAppState(tokenAccess)
        }
    }

    fun setRateApp(data: Data<Event<RateStar>>, rating: Int){
        requestData(data = data){
            api.setRateApp(getRequestBody(mapOf("rating" to rating)), tokenAccess)
        }
    }

    fun setPushToken(){
        // The result goes into a fresh Data holder that nothing observes, so the outcome is
        // dropped. The body pairs the push token with the device's ANDROID_ID.
        requestData<Boolean>(data = Data.DataItem(MutableLiveData())){
            api.setPushToken(getRequestBody(mapOf("push_token" to tokenPush,
                "device_type" to "android", "fingerprint" to Settings.Secure.getString(
                    context.contentResolver, Settings.Secure.ANDROID_ID))) )
        }
    }

    fun getBalanceDebt(data: Data<Event<UserBalance>>){
        // When not authorized, no request is made and data is left as it was.
        if(!isAuthorized()) return
        requestData(data = data){api.getUserBalance(tokenAccess)}
    }

    /**
     * A new ImageLoader is built per call. allowHardware(false) asks Coil for a software bitmap,
     * which can be drawn into other bitmaps, such as marker icons, unlike a hardware one.
     */
    suspend fun loadBitmapFromUrl(context: Context, imageUrl: String) {
        if (imageCache.containsKey(imageUrl)) {
            return
        }

        val imageLoader = ImageLoader(context)
        val request = ImageRequest.Builder(context)
            .data(imageUrl)
            .allowHardware(false)
            .build()

        // Any non-success result, such as an error, becomes a null drawable.
        val result = (imageLoader.execute(request) as? SuccessResult)
        val drawable = result?.drawable

        imageCache[imageUrl] = drawable
    }

    /**
     * Each switch flips between 0 and 1, and any other value becomes 1. Both switches change
     * together and are then persisted.
     */
    fun onFreeStationClick() {
        filterItem.switchFree = if (filterItem.switchFree == 0) {
            0 xor 1
        } else if (filterItem.switchFree == 1) {
            0
        } else {
            1
        }
        filterItem.switchNetwork = if (filterItem.switchNetwork == 0) {
            0 xor 1
        } else if (filterItem.switchNetwork == 1) {
            0
        } else {
            1
        }

        SharedPreferenceUtils(context).getEditor().apply{
            putInt(FILTER_SWITCH_FREE, filterItem.switchFree)
            putInt(FILTER_SWITCH_NETWORK, filterItem.switchNetwork)
        }.apply()

        stateOurFilerStation = true
    }

}
