/*
 * Runs the map screen around a set of result holders and the view models that fill them. onCreate
 * first attaches an observer to every holder, then starts the loads, then builds the Compose tree,
 * so no result can arrive before its handler exists. The four point holders feed handlers that
 * share completion flags and one progress state, which loadPoints switches on before every reload.
 * The user's state leads to a fetch of the current session, whose battery charge feeds the map
 * bar; updates of that state start in onResume and stop in onPause. Session results from the map's
 * sheets lead to the session screens.
 */
package com.cyrilix.screen

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.cyrilix.R
import com.cyrilix.adapter.items.FilterItem
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.AllPoint
import com.cyrilix.coreviewmodel.data.SwappingPoint
import com.cyrilix.coreviewmodel.data.appstate.StateApp
import com.cyrilix.coreviewmodel.data.balance.UserBalance
import com.cyrilix.coreviewmodel.data.charging.GateState
import com.cyrilix.coreviewmodel.data.charging.Rates
import com.cyrilix.coreviewmodel.data.charging.connector.OCPISession
import com.cyrilix.coreviewmodel.data.charging.connector.Session
import com.cyrilix.coreviewmodel.data.charging.StartChargingSession
import com.cyrilix.coreviewmodel.data.user.CarsUser
import com.cyrilix.screen.charging.ChargingSessionActivity
import com.cyrilix.screen.charging.OCPIChargingSessionActivity
import com.cyrilix.superapp.di.ClusterAllPoint
import com.cyrilix.superapp.screen.car.AddAutoActivity
import com.cyrilix.superapp.view.ComposeUiClusterRenderer
import com.cyrilix.superapp.view.ReviewsStar
import com.cyrilix.superapp.view.state.BottomSheetNavState
import com.cyrilix.superapp.view.state.rememberBottomSheetNavState
import com.cyrilix.view.MvvmAppCompatActivity
import com.cyrilix.viewmodel.ChargingSessionViewModel
import com.cyrilix.viewmodel.NavigationMenuViewModel
import com.google.android.gms.maps.model.LatLng
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.MapEffect
import com.google.maps.android.compose.MapProperties
import androidx.compose.runtime.saveable.rememberSaveable
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The map of charging and swap points with the bottom menu: loads the points with the saved
 * filter, the user's state (every 10 s while signed in), debt and rates, and shows the loader until
 * a signed-in user's state and debt are known. Extras: CHARGING_DIALOG (a session just started),
 * OPEN_REVIEWS (ask for a rating).
 */
@OptIn(ExperimentalMaterialApi::class, ExperimentalMaterial3Api::class)
class NavigationMenuActivity : MvvmAppCompatActivity() {

    /**
     * Not private because handlers built outside this class read it; MapMenuAction, for one, calls
     * isAuthorized on it.
     */
    val navigationMenuViewModel: NavigationMenuViewModel by viewModel()
    private val chargingSessionViewModel: ChargingSessionViewModel by viewModel()
    val filterItem: FilterItem by inject()

    /**
     * Each of these holders is observed once in onCreate and refilled by loadPoints, so a reload
     * reaches the same handlers.
     */
    val point: Data.DataList<AllPoint> = Data.DataList(MutableLiveData())
    val CPOpoint: Data.DataList<AllPoint> = Data.DataList(MutableLiveData())
    val pointAlien: Data.DataList<AllPoint> = Data.DataList(MutableLiveData())
    val swappingPoint: Data.DataList<SwappingPoint> = Data.DataList(MutableLiveData())
    val startChargingSessionResult: Data.DataItem<StartChargingSession> = Data.DataItem(MutableLiveData())
    val starOCPIChargingSessionResult: Data.DataItem<OCPISession> = Data.DataItem(MutableLiveData())
    val starOCPIChargingBookingResult: Data.DataItem<OCPISession> = Data.DataItem(MutableLiveData())
    val gateState: Data.DataItem<GateState> = Data.DataItem(MutableLiveData())
    /**
     * Private because only the observers in onCreate read debt, rates and session.
     */
    private val debt: Data.DataItem<UserBalance> = Data.DataItem(MutableLiveData())
    private val rates: Data.DataItem<List<Rates>> = Data.DataItem(MutableLiveData())
    private val session: Data.DataItem<Session> = Data.DataItem(MutableLiveData())
    /** The charge of the session on the map's bar ("80%"). */
    private val sessionPercent = mutableStateOf("")

    var stateSheetValue: SheetValue = SheetValue.PartiallyExpanded
    var stateStationId: Int = 0
    /**
     * While true, the rating screen replaces the whole map UI; onCreate sets it from OPEN_REVIEWS,
     * and onNewIntent can only turn it on.
     */
    val isReviewsOpen: MutableState<Boolean> = mutableStateOf(false)
    val appSettings = AppSettings()
    /**
     * lateinit: assigned during the first composition, so reading it before setContent has
     * composed throws UninitializedPropertyAccessException.
     */
    lateinit var carsModalBottomSheetState: ModalBottomSheetState

    private val sizeMarker = 48
    /**
     * A Ref around the state lets the point handlers made in onCreate and the Compose tree share
     * one MutableState; it starts true so the loader shows before any result.
     */
    private val progressVisible = Ref.ObjectRef<MutableState<Boolean>>().apply { element = mutableStateOf(true) }

    /** The car picked on the map's car list. */
    class AppSettings {
        val stateCarsLiveData: MutableLiveData<CarsUser> = MutableLiveData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isReviewsOpen.value = intent.getBooleanExtra("OPEN_REVIEWS", false)
        // A missing extra reads as 0, so only a nonzero id opens the session screen, and it does
        // so before the map is even built.
        if (intent.getIntExtra("CHARGING_DIALOG", 0) != 0) renderSession(intent.getIntExtra("CHARGING_DIALOG", 0))

        // One flag per source: each charging-point handler gets its own flag first and the other
        // two after it, plus the progress state; the swap handler gets only its own flag.
        val completedElectro = Ref.BooleanRef()
        val completedAlien = Ref.BooleanRef()
        val completedCPO = Ref.BooleanRef()
        val completedSwapping = Ref.BooleanRef()
        point.data.observe(this, Observer(ElectroPointEventHandler(this, completedElectro, completedAlien, completedCPO, progressVisible.element)))
        CPOpoint.data.observe(this, Observer(OcpiPointEventHandler(this, completedCPO, completedElectro, completedAlien, progressVisible.element)))
        pointAlien.data.observe(this, Observer(AlienPointEventHandler(this, completedAlien, completedElectro, completedCPO, progressVisible.element)))
        swappingPoint.data.observe(this, Observer(LifecycleObserverSwappingPointsHandler(this, completedSwapping, progressVisible.element)))
        rates.data.observe(this, Observer(RatesEventHandler(this)))
        navigationMenuViewModel.stateApp.data.observe(this) {
            when (it) {
                is Event.Success -> {
                    navigationMenuViewModel.userStateDataApp.value = it.data
                    // Only the first listed charging item is fetched; with no charging items no
                    // fetch runs, and sessionPercent keeps whatever it showed before.
                    it.data.charging?.items?.firstOrNull()?.id?.let { id -> chargingSessionViewModel.getChargingSession(session, id) }
                }
                is Event.Error -> showException(it.error)
                else -> {}
            }
        }
        session.data.observe(this) {
            // A success with a null charge clears the bar text; loading or error events leave the
            // last text in place.
            if (it is Event.Success) sessionPercent.value = it.data.batteryPercentage?.let { percent -> "$percent%" } ?: ""
        }
        // What a start or a booking from a location's sheet ends in.
        startChargingSessionResult.data.observe(this) {
            when (it) {
                is Event.Success -> renderSession(it.data.id)
                is Event.Error -> showException(it.error)
                else -> {}
            }
        }
        starOCPIChargingSessionResult.data.observe(this) {
            when (it) {
                is Event.Success -> renderSessionOCPI(it.data.id)
                is Event.Error -> showException(it.error)
                else -> {}
            }
        }
        starOCPIChargingBookingResult.data.observe(this) {
            // A booking success opens no session screen: it reloads the user's state, and that
            // observer fetches the session if one is listed.
            when (it) {
                is Event.Success -> navigationMenuViewModel.getState(navigationMenuViewModel.stateApp)
                is Event.Error -> showException(it.error)
                else -> {}
            }
        }
        debt.data.observe(this) {
            when (it) {
                is Event.Success -> navigationMenuViewModel.debtStateData.value = it.data
                is Event.Error -> showException(it.error)
                else -> {}
            }
        }

        // The loads start only after every observer above is attached. Points, connectors and
        // rates load for guests too; state and debt need a signed-in user.
        loadPoints()
        navigationMenuViewModel.getListConnectors(this)
        navigationMenuViewModel.getRates(rates)
        if (navigationMenuViewModel.isAuthorized()) {
            navigationMenuViewModel.getState(navigationMenuViewModel.stateApp)
            navigationMenuViewModel.getBalanceDebt(debt)
        }

        setContent {
            val scope = rememberCoroutineScope()
            val modalBottomSheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
            // Written on every composition, but remember hands back the same state object each
            // time, so the field always holds one instance.
            carsModalBottomSheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden, skipHalfExpanded = true)
            val bottomSheetState = rememberBottomSheetNavState(scope)
            // rememberSaveable with the camera's Saver keeps the map position across activity
            // recreation; CameraPositionStateFactory gives the start position only when nothing
            // was saved.
            val cameraStartPositionState = rememberSaveable(saver = CameraPositionState.Saver, init = CameraPositionStateFactory())
            val mapProperties = remember { mutableStateOf(MapProperties()) }
            val selectorPoint = remember { Ref.ObjectRef<MutableState<ClusterAllPoint?>>().apply { element = mutableStateOf(null) } }
            val latLng = remember { mutableStateOf(LatLng(0.0, 0.0)) }
            // Read once thanks to remember, and each read counts the stored value down. Example:
            // stored 3 returns 3 and stores 2, so the pop-up flag below (count <= 0) is false;
            // stored 0 returns 0 and shows the pop-up.
            val popupBlue = remember { Ref.FloatRef().apply { element = popupCount("POPUP_BLUE") } }
            val popupGreen = remember { Ref.FloatRef().apply { element = popupCount("POPUP_GREEN") } }

            LaunchedEffect(carsModalBottomSheetState) {
                // Picking a car changes the connector types: the points are loaded again once the
                // car list closes.
                var shown = false
                // Trace: the first emission is false with shown false, so nothing reloads; opening
                // sets shown to true; closing emits false with shown true and calls loadPoints
                // once.
                snapshotFlow { carsModalBottomSheetState.isVisible }.collect {
                    if (shown && !it) loadPoints()
                    shown = it
                }
            }
            // Keyed on Unit, so the effect is set up once while this composition lives; the back
            // callback and dialog are remembered so recomposition passes the same instances.
            DisposableEffect(Unit, NavigationMenuDisposeEffect(
                this@NavigationMenuActivity,
                remember { NavigationMenuBackCallback(modalBottomSheetState, carsModalBottomSheetState, this@NavigationMenuActivity, scope) },
                remember { androidx.appcompat.app.AlertDialog.Builder(this@NavigationMenuActivity).create() }
            ))

            // While the rating screen shows, the map and both bottom sheets are not composed.
            if (isReviewsOpen.value) {
                ReviewsStar(
                    this@NavigationMenuActivity,
                    RateAppSetter(this@NavigationMenuActivity),
                    StartReviewFlowAction(this@NavigationMenuActivity),
                    CloseReviewsAction(this@NavigationMenuActivity)
                )
            } else {
                ModalBottomSheetLayout(
                    sheetContent = { CarsSheetContent(this@NavigationMenuActivity, scope, carsModalBottomSheetState)(this) },
                    sheetState = carsModalBottomSheetState,
                    sheetShape = androidx.compose.foundation.shape.RoundedCornerShape(topStart = 22.dp, topEnd = 22.dp),
                    sheetBackgroundColor = colorResource(R.color.Fill_Complimentary),
                ) {
                    // ScaffoldContent returns a content lambda that is called at once with zero
                    // padding. scope goes in twice, and each pop-up's visibility starts as count
                    // <= 0 from the values read above.
                    ScaffoldContent(
                        isReviewsOpen,
                        this@NavigationMenuActivity,
                        modalBottomSheetState,
                        remember { mutableStateOf("") },
                        scope,
                        cameraStartPositionState,
                        mapProperties,
                        bottomSheetState,
                        scope,
                        selectorPoint,
                        sizeMarker,
                        progressVisible,
                        sessionPercent,
                        remember { mutableStateOf("") },
                        latLng,
                        popupBlue,
                        remember { mutableStateOf(popupBlue.element <= 0f) },
                        popupGreen,
                        remember { mutableStateOf(popupGreen.element <= 0f) }
                    )(androidx.compose.foundation.layout.PaddingValues(0.dp))
                }
            }
        }
    }

    // Back from a charging session comes with CLEAR_TOP | SINGLE_TOP: this map then gets its extras here.
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Only a true extra changes anything, so a plain return to the map never closes a rating
        // screen that is already open.
        if (intent.getBooleanExtra("OPEN_REVIEWS", false)) isReviewsOpen.value = true
    }

    override fun onResume() {
        super.onResume()
        // The user-state updates run only while the screen is resumed; onPause stops them.
        navigationMenuViewModel.userStateUpdater()
    }

    override fun onPause() {
        super.onPause()
        navigationMenuViewModel.stopUserStateUpdate()
    }

    /** Loads the own, roaming (signed in only), public (all stations on) and swap points. */
    private fun loadPoints() {
        // Set before any request so every reload, including the one after the car list closes,
        // starts with the loader up.
        progressVisible.element.value = true
        navigationMenuViewModel.getChargingList(point, filterItem.typeList, filterItem.switchFree, filterItem.switchNetwork)
        // Guests never request roaming points, and public points are not requested while the
        // all-stations switch is 0.
        if (navigationMenuViewModel.isAuthorized())
            navigationMenuViewModel.getCPOChargingList(CPOpoint, filterItem.typeList, filterItem.switchFree, filterItem.switchNetwork)
        if (navigationMenuViewModel.switchIsAllStations.value != 0)
            navigationMenuViewModel.getPublicChargingList(pointAlien, filterItem.typeList)
        navigationMenuViewModel.getSwappingList(swappingPoint)
    }

    /** A pop-up shows while its count, kept in the USER preferences, has run down to 0. */
    private fun popupCount(key: String): Float {
        // The counts live in the private USER preferences file under the key given.
        val preferences = getSharedPreferences("USER", MODE_PRIVATE)
        val count = preferences.getFloat(key, 0f)
        // Only positive counts are decremented, so a count never goes below 0; apply writes in the
        // background, and the count from before the decrement is returned.
        if (count > 0f) preferences.edit().putFloat(key, count - 1f).apply()
        return count
    }

    fun openAddCarScreen() {
        startActivity(Intent(this, AddAutoActivity::class.java))
    }

    fun renderSession(sessionId: Int) {
        // Both session screens get the id under SESSION_ID and differ only in the activity
        // started.
        startActivity(Intent(this, ChargingSessionActivity::class.java).putExtra("SESSION_ID", sessionId))
    }

    fun renderSessionOCPI(sessionId: Int) {
        startActivity(Intent(this, OCPIChargingSessionActivity::class.java).putExtra("SESSION_ID", sessionId))
    }

    /** The store's in-app review; where no store runs, the request fails and nothing shows. */
    fun startReviewFlow() {
        val manager = ReviewManagerFactory.create(this)
        // The review only launches once the request succeeds; a failed task is dropped without a
        // message.
        manager.requestReviewFlow().addOnCompleteListener { task ->
            if (task.isSuccessful) manager.launchReviewFlow(this, task.result)
        }
    }

    /**
     * Hands the cluster manager and renderer to the view model, wires taps on points and clusters,
     * and opens the sheet of a location or swap station once it has loaded.
     */
    @Composable
    fun CustomRendererClustering(
        coroutineScope: CoroutineScope,
        bottomSheetState: BottomSheetNavState,
        cameraPositionState: CameraPositionState,
        clusterManager: ClusterManager<ClusterAllPoint>?,
        selectorPoint: MutableState<ClusterAllPoint?>,
        mViewRenderer: ComposeUiClusterRenderer<ClusterAllPoint>?,
        onRouteClick: (Int) -> Unit,
        onRouteLocationClick: (Int) -> Unit,
        onRouteLocationClickOCPI: (Int) -> Unit,
    ) {
        // Keyed on Unit, so the location and swap item callbacks are registered once each time
        // this composable enters the composition.
        LaunchedEffect(Unit) {
            navigationMenuViewModel.getLocationItem(
                this@NavigationMenuActivity,
                CustomRendererClusteringLocationSelected(selectorPoint, cameraPositionState, coroutineScope, this@NavigationMenuActivity, bottomSheetState),
                CustomRendererClusteringErrorToast
            )
            navigationMenuViewModel.getSwappingItem(
                this@NavigationMenuActivity,
                SwapSelectionHandler(Ref.ObjectRef<MutableState<ClusterAllPoint?>>().apply { element = selectorPoint }, coroutineScope, bottomSheetState),
                NavigationMenuErrorToast
            )
        }
        // Runs again when the cluster manager or renderer changes; with a null manager nothing is
        // wired.
        MapEffect(clusterManager, mViewRenderer) { map ->
            if (clusterManager != null) {
                // The renderer and listeners are set on the manager first; then the map forwards
                // marker taps to it, without which the manager's click listeners would never be
                // called.
                CustomRendererClusteringRenderer(clusterManager, mViewRenderer, this@NavigationMenuActivity)()
                CustomRendererClusteringSetup(
                    clusterManager, this@NavigationMenuActivity, cameraPositionState, mViewRenderer, sizeMarker,
                    selectorPoint, onRouteLocationClick, onRouteLocationClickOCPI, onRouteClick
                )()
                map.setOnMarkerClickListener(clusterManager)
            }
        }
    }
}
