/*
 * Drives the charging-location screen by holding a ChargingInfoUiModel (location, selected station
 * and connector, per-connector rate choice, dialog flags) as Compose state and changing it on user
 * actions. initialFun seeds that state, builds the default rate choices and calls locationUpdater.
 * locationUpdater starts a ten-second poll through ChargingInteractor: the own-network (OCPP) poll
 * when the location has no cpo, the OCPI poll otherwise. Each poll replaces the held location.
 * Only one poll job is kept in updaterScope, and onPause and onBackPressed cancel it. The request
 * helpers hand api calls carrying the access token to requestData, which fills the caller's Data
 * holder; booking and navigation start activities through context.
 */
package com.cyrilix.viewmodel

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope

import com.cyrilix.R
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.appstate.StateApp
import com.cyrilix.coreviewmodel.data.charging.ChargingInfoUiModel
import com.cyrilix.coreviewmodel.data.charging.GateState
import com.cyrilix.coreviewmodel.data.charging.Rates
import com.cyrilix.coreviewmodel.data.charging.StartChargingSession
import com.cyrilix.coreviewmodel.data.charging.connector.Connectors
import com.cyrilix.coreviewmodel.data.charging.connector.OCPIConnectors
import com.cyrilix.coreviewmodel.data.charging.connector.OCPISession
import com.cyrilix.coreviewmodel.data.charging.location.Location
import com.cyrilix.coreviewmodel.data.charging.station.Station
import com.cyrilix.coreviewmodel.data.swap.SealedLocationClass
import com.cyrilix.coreviewmodel.getRequestBody
import com.cyrilix.screen.TimerReservationOCPIActivity
import com.cyrilix.screen.charging.BookingActivity
import com.cyrilix.superapp.adapter.RateState
import com.cyrilix.superapp.screen.charging.domain.ChargingInteractor
import com.google.android.gms.maps.model.LatLng

import java.io.Serializable
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn

/**
 * rateState is the catalogue of Rates that updateConnectorRatesChain and onRateSelectorClick look
 * up by id. The base class gets the application context, while context itself serves resources and
 * startActivity.
 */
class ChargingLocationViewModel(
    var rateState: RateState,
    val context: Context,
    private val interactor: ChargingInteractor,
) :
    BaseActivityViewModel(context.applicationContext) {

    /**
     * These guards stop a second updateOCPP or updateOCPI call from launching another poll while
     * one is flagged as running; updaterScopeClean clears both.
     */
    private var isUpdatingOCPP = false
    private var isUpdatingOCPI = false
    /**
     * Holds the single running poll job; each launch replaces it and updaterScopeClean cancels it.
     */
    private var updaterScope: Job? = null

    /**
     * Maps connector id to (index into that connector's connectorRates, chosen Rates). A copy of
     * the map is put into the UI state on every update.
     */
    private val connectorRatesChain = mutableMapOf<Int, Pair<Int, Rates>>()
    val estOrPercentFlag = mutableStateOf(false)
    /**
     * Stays null until initialFun receives a location, and becomes null again after onBackPressed;
     * every ?.copy update in this class does nothing while it is null.
     */
    private val _chargingInfoUiState = mutableStateOf<ChargingInfoUiModel?>(null)
    val chargingInfoUiState: State<ChargingInfoUiModel?> = _chargingInfoUiState

    /**
     * The flags are reset as well as the job, so the next locationUpdater can start a fresh poll;
     * cancel only requests cancellation, and the loop ends at its next suspension or isActive
     * check.
     */
    private fun updaterScopeClean() {
        isUpdatingOCPP = false
        isUpdatingOCPI = false
        updaterScope?.cancel()
        updaterScope = null
    }

    /**
     * Polling stops whenever the screen pauses and restarts only when initialFun or
     * getLocationInfo runs again.
     */
    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        updaterScopeClean()
    }

    /**
     * Cancels any running poll first, so switching between OCPP and OCPI never leaves two jobs
     * writing the same state; no state or a null cpo both take the OCPP branch.
     */
    private fun locationUpdater() {
        updaterScopeClean()
        when (_chargingInfoUiState.value?.location?.cpo) {
            // OCPP
            null -> {
                Log.d("ViewModel", "updateOCPP")
                updateOCPP()
            }

            // OCPI
            else -> {
                Log.d("ViewModel", "updateOCPi")
                updateOCPI()
            }
        }
    }

    private fun updateOCPP() {
        if (isUpdatingOCPP) return
        isUpdatingOCPP = true

        // The first request waits ten seconds, because initialFun has just shown the location it
        // was given.
        updaterScope = viewModelScope.launch {
            if (!isActive) return@launch
            // Quits if the location became an OCPI one before the job started.
            if (_chargingInfoUiState.value?.location?.cpo != null) return@launch

            // Wait at first
            delay(10000)

            // Start request loop until scope is not active
            while (isActive || _chargingInfoUiState.value?.location?.cpo != null) {
                // The id is sent as text; with no location held, Kotlin's nullable toString makes
                // it the string "null".
                interactor.getLocation(api, _chargingInfoUiState.value?.location?.id.toString())
                    .flowOn(Dispatchers.IO)
                    .catch {
                        // A failed request is logged and toasted, but the loop still goes on to
                        // the next round.
                        Log.d("ViewModel", "updateOCPP error: ${it.message}")
                        toast(context.resources.getString(R.string.something_went_wrong))
                    }
                    .collect {
                        // New state of the screen differs from current state
                        if (_chargingInfoUiState.value?.location != it) {
                            // Only a changed location is written, so an identical poll result
                            // causes no recomposition; the default rates are then rebuilt for the
                            // new connectors.
                            _chargingInfoUiState.value = _chargingInfoUiState.value?.copy(location = it)
                            updateConnectorRatesChain()
                        }
                    }

                // Checked again after each request, because cancellation or a switch to OCPI can
                // happen while it runs.
                if (!isActive) return@launch
                if (_chargingInfoUiState.value?.location?.cpo != null) return@launch
                // Wait another 10 seconds for the next attempt
                delay(10000)
            }
            // Clears the guard when the loop condition fails.
            isUpdatingOCPP = false
        }
    }

    /**
     * Mirrors updateOCPP for roaming locations and runs only while the location has a cpo.
     */
    private fun updateOCPI() {
        if (isUpdatingOCPI) return
        isUpdatingOCPI = true

        updaterScope = viewModelScope.launch {
            if (!isActive) return@launch
            if (_chargingInfoUiState.value?.location?.cpo == null) return@launch

            // Wait at first
            delay(10000)

            // Start request loop until scope is not active
            while (isActive || _chargingInfoUiState.value?.location?.cpo == null) {
                interactor.getLocationOCPI(
                    api,
                    _chargingInfoUiState.value?.location?.id.toString()
                )
                    .flowOn(Dispatchers.IO)
                    .catch {
                        // Failures only toast; the loop carries on.
                        toast(context.resources.getString(R.string.something_went_wrong))
                    }
                    .collect {
                        // Every OCPI connector keeps the rate that was selected before the poll,
                        // else its first rate, if it has any, is preselected.
                        it.ocpIconnectors?.forEach { connector ->
                            val previousRateId = _chargingInfoUiState.value?.location?.ocpIconnectors
                                ?.firstOrNull { old -> old.id == connector.id }
                                ?.connectorRates?.firstOrNull { rate -> rate.selected }?.id
                            (connector.connectorRates.firstOrNull { rate -> previousRateId != null && rate.id == previousRateId }
                                ?: connector.connectorRates.firstOrNull())?.selected = true
                        }
                        // Unlike the OCPP branch, the location is always replaced, because the
                        // selected flags were just restored on the new objects. For example, if
                        // rate 7 was selected on connector 3 and the new connector 3 still lists
                        // rate 7, rate 7 stays selected; if rate 7 is gone, the first rate is
                        // marked instead.
                        _chargingInfoUiState.value =
                            _chargingInfoUiState.value?.copy(location = it)
                    }

                if (!isActive) return@launch
                if (_chargingInfoUiState.value?.location?.cpo == null) return@launch

                // Wait another 10 seconds for the next attempt
                delay(10000)
            }
            isUpdatingOCPI = false
        }
    }

    /**
     * For OCPI locations, each connector's first rate is preselected; for OCPP locations, the
     * first station and its first connector are chosen, and first() throws NoSuchElementException
     * if either list is empty. A null location keeps the current state but still rebuilds the
     * rates and restarts polling.
     */
    fun initialFun(location: SealedLocationClass.Location?) {
        if (location != null) {
            if (location.cpo != null) {
                location.ocpIconnectors?.forEach {
                    it.connectorRates.firstOrNull()?.selected = true
                }
            }

            // OCPI connectors belong directly to the location, so their station id is 0. The
            // description dialog opens on entry only when there is a description.
            _chargingInfoUiState.value = ChargingInfoUiModel(
                location = location,
                selectedStationId = if (location.cpo == null) location.stations.first().id else 0,
                selectedConnectorId = if (location.cpo?.id == null) location.stations.first().connectors.first().id
                else location.ocpIconnectors?.first()?.id ?: 0,
                showDescriptionDialog = !location.description.isNullOrEmpty()
            )
            Log.d("initCharging", "initialFun")
        }

        // The work is launched on viewModelScope, so the rate chain may be filled in only after
        // this call returns.
        updateConnectorRatesChain()
        Log.d( "initCharging",(_chargingInfoUiState.value?.location?.cpo == null).toString() )
        locationUpdater()
    }

    /**
     * Clearing the state makes the next initialFun start from scratch and leaves no poll running
     * in the background.
     */
    fun onBackPressed() {
        updaterScopeClean()
        _chargingInfoUiState.value = null
    }

    /**
     * Uses Locale.ENGLISH so the decimal separator is a dot: 41.3, 69.2 becomes
     * geo:41.300000,69.200000, since %f prints six decimals.
     */
    fun navigateToLocation(location: LatLng) {
        val intentUri: Uri = Uri.parse(
            String.format(
                Locale.ENGLISH, "geo:%f,%f", location.latitude, location.longitude
            )
        )
        val mapIntent = Intent(Intent.ACTION_VIEW, intentUri)

        mapIntent.removeExtra("com.google.android.apps.maps")

        // This one uses Kotlin's Double toString, which does not depend on the locale, giving
        // google.navigation:q=41.3,69.2.
        val intentUriNavigation =
            Uri.parse("google.navigation:q=${location.latitude},${location.longitude}")

        val intent = Intent(Intent.ACTION_VIEW, intentUriNavigation).apply {
            setPackage("com.google.android.apps.maps")
        }

        // The chooser offers the Maps navigation intent, with the plain geo: intent as an
        // alternative any map app can handle. NEW_TASK lets the start work even when context is
        // not an Activity.
        val fallbackIntent = Intent.createChooser(intent, "Open in...").apply {
            putExtra(Intent.EXTRA_ALTERNATE_INTENTS, arrayOf(mapIntent))
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }

        context.startActivity(fallbackIntent)
    }

    /**
     * Changing station also moves the connector to that station's first connector, or to 0 when no
     * station has this id; first() throws if the station has no connectors.
     */
    fun onStationSelectorClick(id: Int) {
        _chargingInfoUiState.value = _chargingInfoUiState.value?.let {
            it.copy(
                selectedStationId = id,
                selectedConnectorId = it.location?.stations?.firstOrNull { station -> station.id == id }?.connectors?.first()?.id
                    ?: 0
            )
        }
    }

    fun onConnectorSelectorClick(id: Int) {
        _chargingInfoUiState.value = _chargingInfoUiState.value?.copy(selectedConnectorId = id)
    }

    /**
     * When getTokenAccess yields only the bare "Bearer " prefix, the token is sent as null;
     * otherwise it is sent. The result reaches the caller through the Data holder passed to
     * requestData.
     */
    fun getOCPIChargingLocation(
        data: Data<Event<Location>>,
        id: String,
    ) {
        requestData(
            data = data,
            request = {
                api.getOCPIChargingLocationOld(
                    id = id,
                    token = getTokenAccess().takeIf { it != "Bearer " }
                )
            })
    }

    /**
     * Own-network counterpart of getOCPIChargingLocation, with the same token rule.
     */
    fun getChargingLocation(
        data: Data<Event<Location>>,
        id: String,
    ) {
        requestData(
            data = data,
            request = {
                api.getChargingLocationOld(
                    id = id,
                    token = getTokenAccess().takeIf { it != "Bearer " }
                )
            })
    }

    fun startOCPIChargingSession(
        data: Data<Event<OCPISession>>,
        connector: Int,
        emsp_id: String,
        rate_id: Int,
        payment: String,
        status: String?
    ) {
        // The fields go into one body through getRequestBody; status may be null.
        requestData(
            data = data,
            request = {
                api.startOCPIChargingSession(
                    body = getRequestBody(
                        mapOf(
                            "connector_id" to connector,
                            "rate_id" to rate_id,
                            "status" to status,
                            "payment" to payment,
                            "emsp_id" to emsp_id,
                        )
                    ),
                    token = getTokenAccess()
                )
            })
    }

    fun getState(data: Data<Event<StateApp>>) {
        requestData(
            data = data,
            request = {
                api.getAppState(
                    token = getTokenAccess()
                )
            })
    }

    /**
     * emspId stays null unless the chosen rate carries one.
     */
    fun starChargingSession(
        data: Data<Event<StartChargingSession>>,
        connector: Int,
        rate_id: Int,
        emspId: String? = null,
        payment: String,
    ) {
        requestData(
            data = data,
            request = {
                api.starChargingSession(
                    body = getRequestBody(
                        mapOf(
                            "connector_id" to connector,
                            "rate_id" to rate_id,
                            "emsp_id" to emspId,
                            "payment" to payment,
                        )
                    ),
                    token = getTokenAccess()
                )
            })
    }

    fun onDismissOCPIDialog() {
        _chargingInfoUiState.value = _chargingInfoUiState.value?.copy(showOcpiDialog = false)
    }

    fun onDismissDescriptionDialog() {
        _chargingInfoUiState.value = _chargingInfoUiState.value?.copy(showDescriptionDialog = false)
    }

    fun onBookingButtonClick() {
        // For roaming locations this only opens the OCPI dialog.
        if (_chargingInfoUiState.value?.location?.cpo?.id != null) {
            _chargingInfoUiState.value = _chargingInfoUiState.value?.copy(showOcpiDialog = true)
        } else {
            // Sends BookingActivity the selected connector, the booking costs of its rate-chain
            // entry, and the id, payment and emsp id of the connector rate at the stored index.
            // Any of these may be null when nothing is selected.
            val connector = getSelectedConnector()

            val connectorId = connector?.id
            val selectedRate = _chargingInfoUiState.value?.connectorRatesChain?.get(connectorId)
            // The stored index picks the matching connectorRates element; for example, entry (1,
            // rate) yields the second connector rate.
            val ocpiRates = selectedRate?.let { connector?.connectorRates?.get(it.first) }

            context.startActivity(
                Intent(context, BookingActivity::class.java)
                    .putExtra("BOOKING", connectorId as Serializable?)
                    .putExtra("DELAYED_START_ALLOWED", connector?.delayedStartAllowed as Serializable?)
                    .putExtra(
                        "BOOKING_EXPIRES_COST",
                        _chargingInfoUiState.value?.connectorRatesChain?.get(connectorId)?.second?.reservationExpiresCost as Serializable?
                    )
                    .putExtra(
                        "BOOKING_START_COST",
                        _chargingInfoUiState.value?.connectorRatesChain?.get(connectorId)?.second?.startReservationCost as Serializable?
                    )
                    .putExtra("BOOKING_CONNECTOR", connector?.type)
                    .putExtra("CONNECTOR_RATES", ocpiRates?.id as Serializable?)
                    .putExtra("PAYMENT", ocpiRates?.payment)
                    .putExtra("ESMP", ocpiRates?.emspId)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }

    fun onShowRatesClick() {
    }

    /**
     * A rateId missing from rateState makes rate null, so the call recomputes the defaults instead
     * of storing a choice.
     */
    fun onRateSelectorClick(index: Int, rateId: Int) {
        updateConnectorRatesChain(index, rateState.rate.firstOrNull { it.id == rateId })
    }

    /**
     * Marks exactly one rate of the given connector as selected by changing the objects in place.
     * The state value is not reassigned. The !! and the indexes throw when there are no OCPI
     * connectors or an index is out of range.
     */
    fun onOCPIRateSelectorClick(connectorIndex: Int, rateIndex: Int) {
        _chargingInfoUiState.value?.apply {
            location?.ocpIconnectors!![connectorIndex].connectorRates.forEach {
                it.selected = false
            }

            location?.ocpIconnectors!![connectorIndex].connectorRates[rateIndex].selected = true
        }
    }

    /**
     * The argument given picks the flow. startChargingSessionResult starts an own-network session
     * with the rate from the chain; data starts an OCPI session with the connector's selected
     * rate; with neither, nothing happens.
     */
    fun onStartSessionClick(
        startChargingSessionResult: Data.DataItem<StartChargingSession>? = null,
        data: Data<Event<OCPISession>>? = null,
        status: String?=null
    ) {
        _chargingInfoUiState.value?.apply {
            if (startChargingSessionResult != null) {
                val connectorId = _chargingInfoUiState.value?.selectedConnectorId
                val selectedRate =
                    _chargingInfoUiState.value?.connectorRatesChain?.get(connectorId)
                val ocpiRates =
                    selectedRate?.let { getSelectedConnector()?.connectorRates?.get(it.first) }

                // With no rate found, rate_id falls back to 0 and payment becomes the string
                // "null".
                starChargingSession(
                    data = startChargingSessionResult as Data<Event<StartChargingSession>>,
                    connector = selectedConnectorId,
                    rate_id = ocpiRates?.id ?: 0,
                    emspId = ocpiRates?.emspId,
                    payment = ocpiRates?.payment.toString(),
                )
            } else if (data != null) {
                val connector = getSelectedOCPIConnector()

                val rate = connector?.connectorRates?.firstOrNull { it.selected }

                // The rate is the one flagged selected, set by initialFun, the OCPI poll or
                // onOCPIRateSelectorClick.
                startOCPIChargingSession(
                    data = data,
                    connector = selectedConnectorId,
                    rate_id = rate?.id ?: 0,
                    payment = rate?.payment.toString(),
                    emsp_id = rate?.emspId.toString(),
                    status = status
                )
            }
        }
    }

    fun openGate(data: Data<Event<GateState>>, stationId: Int, gateId: Int) {
        requestData(
            data = data,
            request = {
                api.openGate(
                    token = getTokenAccess(),
                    gateId = gateId,
                    stationId = stationId
                )
            })
    }

    /**
     * Given both index and rate, records that choice for the selected connector. Otherwise, for
     * OCPP locations only, picks a default for each connector: the first connector rate whose
     * priority is lower than the first entry's, or else the first entry. For example, priorities
     * [2, 1, 3] with rate ids [10, 11, 12] give rate 11 at index 1. The chosen id is looked up in
     * rateState, and connectors whose rate is not found are skipped.
     */
    private fun updateConnectorRatesChain(
        index: Int? = null,
        rate: Rates? = null,
    ) {
        // The same map is changed across calls, so earlier choices survive; the state receives a
        // copy, so later writes never change a value already published.
        val ratesChain = this@ChargingLocationViewModel.connectorRatesChain
        viewModelScope.launch {
            _chargingInfoUiState.value?.apply {
                location?.apply {
                    if (index != null && rate != null) {
                        ratesChain[_chargingInfoUiState.value!!.selectedConnectorId] =
                            Pair(index, rate)
                        _chargingInfoUiState.value =
                            _chargingInfoUiState.value?.copy(connectorRatesChain = ratesChain.toMutableMap())
                    } else {
                        if (cpo?.id == null) {
                            stations.forEach { station ->
                                station.connectors.forEach {
                                    val filteredRate = rateState.rate.firstOrNull { rate ->
                                        rate.id == it.connectorRates.run {
                                            // first() throws when a connector has no rates.
                                            firstOrNull { rate -> rate.priority < first().priority }?.rate_id
                                                ?: first().rate_id
                                        }
                                    }

                                    if (filteredRate != null) {
                                        // The payment comes from the connector's own rate entry
                                        // and replaces the catalogue value.
                                        ratesChain[it.id] = Pair(
                                            first = it.connectorRates.indexOfFirst { rate -> rate.rate_id == filteredRate.id },
                                            second = filteredRate.copy(payment = it.connectorRates.first { rate -> rate.rate_id == filteredRate.id }.payment)
                                        )

                                        // The state is republished after each connector, not once
                                        // at the end.
                                        _chargingInfoUiState.value = _chargingInfoUiState.value?.copy(
                                            connectorRatesChain = ratesChain.toMutableMap()
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Loads the location with this id (null: the one held) from the OCPI or the own-network
     * endpoint and shows it as initialFun does.
     */
    fun getLocationInfo(id: Int?, isOCPI: Boolean) {
        // Returns without a request when there is neither an id nor a held location.
        val locationId = (id ?: _chargingInfoUiState.value?.location?.id ?: return).toString()
        // Each emitted location goes through initialFun, which resets the selections and restarts
        // polling.
        viewModelScope.launch {
            (if (isOCPI) interactor.getLocationOCPI(api, locationId) else interactor.getLocation(api, locationId))
                .flowOn(Dispatchers.IO)
                .catch { toast(context.resources.getString(R.string.something_went_wrong)) }
                .collect { initialFun(it) }
        }
    }

    fun onResetDialogBooking() {
        _chargingInfoUiState.value = _chargingInfoUiState.value?.copy(showOcpiDialog = false)
    }

    /**
     * Sends the gate request for this station and gate; the result reaches the caller through
     * gateState.
     */
    fun openCloseGate(stationId: Int, gateId: Int, gateState: Data.DataItem<GateState>) {
        openGate(gateState, stationId, gateId)
    }

    fun onRouteClick(location: SealedLocationClass.Location) {
        navigateToLocation(LatLng(location.latitude, location.longitude))
    }

    fun onLearnMoreClick() {
    }

    fun onEmergencyClick() {
    }

    /** Opens the countdown of the roaming reservation ocpiId (the screen finds it through getState). */
    fun onBookingOCPIButtonClick(ocpiId: Int) {
        context.startActivity(
            Intent(context, TimerReservationOCPIActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    /**
     * The !! throws when no state is held, so this must run after initialFun has received a
     * location.
     */
    fun getSelectedStation(): Station? {
        return _chargingInfoUiState.value!!.location?.stations?.firstOrNull { it.id == _chargingInfoUiState.value?.selectedStationId }
    }

    /**
     * Searches only the selected station; for OCPI locations, getSelectedOCPIConnector searches
     * the location's ocpIconnectors instead.
     */
    fun getSelectedConnector(): Connectors? {
        return getSelectedStation()?.connectors?.firstOrNull { it.id == _chargingInfoUiState.value?.selectedConnectorId }
    }

    fun getSelectedOCPIConnector(): OCPIConnectors? {
        return _chargingInfoUiState.value!!.location?.ocpIconnectors?.firstOrNull { it.id == _chargingInfoUiState.value?.selectedConnectorId }
    }
}
