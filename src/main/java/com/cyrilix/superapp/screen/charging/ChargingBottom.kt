/*
 * Renders the bottom sheet for a charging location and keeps it in step with the sheet's
 * navigation state and the ChargingLocationViewModel. Four effects keyed on state use snapshotFlow
 * to watch the sheet's search value, search selector, sheet position and location value, and turn
 * their changes into view-model loads and dialog resets. Nothing is drawn until the view model's
 * chargingInfoUiState has a value. Then stateBottom picks the rate screen, the station search or
 * the details column with its gate, route, learn-more, emergency, booking and start controls.
 * Where an action differs, a null cpo id on the location picks the plain path and a non-null one
 * the OCPI path. The description and OCPI booking dialogs are drawn beside whichever view is
 * showing, driven by flags in the same UI state.
 */
package com.cyrilix.superapp.screen.charging

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material3.Divider
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import org.koin.androidx.compose.koinViewModel
import com.cyrilix.R
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.charging.GateState
import com.cyrilix.coreviewmodel.data.charging.StartChargingSession
import com.cyrilix.coreviewmodel.data.charging.connector.OCPISession
import com.cyrilix.coreviewmodel.data.swap.SealedLocationClass
import com.cyrilix.superapp.adapter.RateState
import com.cyrilix.superapp.utils.isNotNullOrEmpty
import com.cyrilix.superapp.view.dpToSp
import com.cyrilix.superapp.view.state.BottomSheetNavState
import com.cyrilix.superapp.view.state.StateBottom
import com.cyrilix.util.isWholeNumber
import com.cyrilix.view.ButtonColor
import com.cyrilix.view.noRippleClickable
import com.cyrilix.viewmodel.ChargingLocationViewModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filterIsInstance

// Bottom sheet content for a charging location: the rate screen, the station search
// or the location details with booking and start buttons, plus the related dialogs.
@Composable
fun ChargingBottom(
    state: BottomSheetNavState?,
    model: ChargingLocationViewModel = koinViewModel(),
    rateState: RateState,
    startChargingSessionResult: Data.DataItem<StartChargingSession>,
    OCPISessionResult: Data<Event<OCPISession>>,
    OCPIBookingResult: Data<Event<OCPISession>>,
    gateState: Data.DataItem<GateState>
) {
    // Sync bottom sheet state
    var opening = true
    // Keyed on state, so the collector restarts with a fresh opening flag only when a different
    // state object arrives. It reloads the location only on later changes of bottomValueSearch,
    // never on the value that was current when the effect started.
    LaunchedEffect(state){
        // snapshotFlow emits the current value at once, then again only when a read value stops
        // being equal to the previous one. Assigning an equal search value therefore triggers
        // nothing.
        snapshotFlow { state?.bottomValueSearch }
            .collect {
                // Every condition must hold. The flag must already be cleared, the sheet must be
                // open with an initial value of PartiallyExpanded or Expanded, and it must be a
                // charging or charging-search container. For example, an open sheet whose initial
                // value is Hidden is ignored even when the search value changes.
                if (!opening && state != null && state.isOpen && (state.initialSheetState == SheetValue.PartiallyExpanded || state.initialSheetState == SheetValue.Expanded) && (state.isChargingSearchContainer || state.isChargingContainer)) {
                    // Reloads using the location id and OCPI flag read from state at emission
                    // time, not the values captured when the effect launched.
                    model.getLocationInfo(
                        state.locationId,
                        state.isOCPI
                    )
                    // The if above already limits initialSheetState to these two values, so each
                    // reload also runs exactly one of the two resets below.
                    when (state.initialSheetState) {
                        // An expanded sheet clears any pending booking dialog state after the
                        // reload is requested.
                        SheetValue.Expanded -> {
                            model.onResetDialogBooking()
                        }

                        // A half-open sheet closes the OCPI booking confirmation, so the dialog
                        // drawn near the end of this function disappears.
                        SheetValue.PartiallyExpanded -> {
                            model.onDismissOCPIDialog()
                        }

                        else -> {}
                    }
                }
                // Cleared after the first emission whether or not the condition matched. Every
                // later value is then eligible.
                opening = false
            }
    }

    // Sync bottom sheet content
    LaunchedEffect(state){
        // Unlike the effect above, this one acts on the first emission too. So entering with the
        // search view already active loads location info straight away.
        snapshotFlow { state?.chargingSearchSelector }
            .collect {
                // stateBottom is read inside collect and is not tracked by the flow. A change of
                // stateBottom alone never triggers a load; only a new chargingSearchSelector value
                // does.
                if (state?.stateBottom == StateBottom.CHARGING_SEARCH) {
                    // Passes a null location id, leaving the view model to choose which location
                    // to load for the search.
                    model.getLocationInfo(
                        null,
                        state.isOCPI
                    )
                }
            }
    }

    // Loads the location the sheet opens with, and closes the sheet when it is pulled down.
    val sheetOpening = remember { Ref.BooleanRef().apply { element = true } }
    // The BooleanRef is remembered across recompositions and handed to SheetStateCollector, which
    // can read and flip it. Writes to a Ref are not snapshot state, so they never cause
    // recomposition.
    LaunchedEffect(state) {
        state?.let {
            // Emits each new settled value of the sheet (for example PartiallyExpanded, then
            // Expanded). A null state launches no collector.
            snapshotFlow { it.bottomSheetScaffoldState.bottomSheetState.currentValue }
                .collect(SheetStateCollector(model, sheetOpening, it, rateState))
        }
    }
    // A location put into a sheet that is already expanded (a swap station's) never passes
    // PartiallyExpanded above: it is loaded as it comes.
    LaunchedEffect(state) {
        // Runs only for a non-null state. Like the other effects, it is cancelled and relaunched
        // when a new state instance is passed in.
        state?.let {
            // Null values and every other SealedLocationClass subtype are dropped, so
            // LocationCollector receives only Location values.
            snapshotFlow { it.bottomValueSearch }.filterIsInstance<SealedLocationClass.Location>()
                .collect(LocationCollector(model, it))
        }
    }

    // Enabled unconditionally, so it takes every back press while this sheet is composed and the
    // system default never runs.
    BackHandler(true) {
        // Handle back button action based on the current stateBottom
        if (state?.stateBottom != StateBottom.INFO_CHARGING && state?.stateBottom != StateBottom.CHARGING_SEARCH) {
            // Outside the two sub-views, including when state is null, back tells the view model
            // first, then closes the sheet and resets stateBottom to UNKNOWN.
            model.onBackPressed()
            state?.closeBottomSheet()
            state?.updateState(StateBottom.UNKNOWN)
        } else {
            // Reached only when stateBottom equals INFO_CHARGING or CHARGING_SEARCH, which implies
            // state is non-null. Back then returns to the details view instead of closing the
            // sheet.
            state.updateState(StateBottom.CHARGING)
        }
    }

    // A null UI state draws nothing at all, dialogs included. Everything below reads this one
    // snapshot of the location state.
    model.chargingInfoUiState.value?.let { locationInfoState ->
        if (state?.stateBottom == StateBottom.INFO_CHARGING) {
            // The rate screen gets the view model's handlers directly. Only the start handler is
            // wrapped, so that it can choose the session type.
            ChargingRateScreen(
                uiModel = locationInfoState,
                rateState = rateState,
                onRateClick = model::onRateSelectorClick,
                onOCPIRateClick = model::onOCPIRateSelectorClick,
                onBookingButtonClick = model::onBookingButtonClick,
                onStartSessionClick = {
                    if (locationInfoState.location?.cpo?.id == null) {
                        // No cpo id means the plain start path, fed with the
                        // startChargingSessionResult holder passed in by the caller.
                        model.onStartSessionClick(startChargingSessionResult)
                    } else {
                        // With a cpo id the OCPI path is used, with status "starting". In both
                        // cases the sheet then switches to UNKNOWN.
                        model.onStartSessionClick(data = OCPISessionResult, status = "starting")
                    }
                    state.updateState(StateBottom.UNKNOWN)
                }
            )
        } else if (state?.stateBottom == StateBottom.CHARGING_SEARCH) {
            // Picking a connector in the search selects its station (passed as cpoId) before the
            // connector, then switches back to the details view.
            ChargingBottomSearch(
                onConnectorClick = { selectedConnectorId: Int, cpoId: Int ->
                    model.onStationSelectorClick(cpoId)
                    model.onConnectorSelectorClick(selectedConnectorId)
                    state.updateState(StateBottom.CHARGING)
                },
                locationState = locationInfoState
            )
        } else {
            // Render the bottom sheet content
            Column(
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top,
                modifier = Modifier
                    .navigationBarsPadding()
                    .fillMaxWidth()
                    .background(colorResource(id = R.color.Back_Primary))
                    .padding(0.dp, 8.dp, 0.dp, 16.dp)
            ) {
                // With no location loaded, the column still takes its padding and background but
                // shows no content.
                locationInfoState.location?.let { station ->
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                        modifier = Modifier.padding(horizontal = 16.dp)
                    ) {
                        // The name takes the remaining row width through weight, so the gate and
                        // route icons stay at the end and long names wrap.
                        Text(
                            text = station.name,
                            modifier = Modifier
                                .padding(vertical = 4.dp)
                                .weight(1f),
                            style = TextStyle(
                                fontSize = dpToSp(22.dp),
                                fontWeight = FontWeight(600),
                                color = colorResource(id = R.color.Text_Primary),
                                lineHeight = dpToSp(28.dp),
                            )
                        )
                        // The gate button appears only when station.gates passes isNotNullOrEmpty.
                        // Its colour state lives in this branch and is lost when the branch leaves
                        // composition.
                        if (station.gates.isNotNullOrEmpty()) {
                            // Create a state to track the background color
                            val isGateActiveColor =
                                remember { mutableStateOf(R.color.greenConnector) }
                            // Keyed on the colour value. Resetting to green relaunches the effect,
                            // which then does nothing. A second press during the five seconds
                            // writes the same value, so the timer is not restarted.
                            LaunchedEffect(isGateActiveColor.value) {
                                // Restore the normal colour five seconds after a gate press
                                if (isGateActiveColor.value == R.color.Fill_Primary) {
                                    delay(5000)
                                    isGateActiveColor.value = R.color.greenConnector
                                }
                            }
                            // The modifier order clips first, then fills the circle with the
                            // current colour at 28dp, then insets the icon by 4dp.
                            Icon(
                                painter = painterResource(id = R.drawable.barrier_location),
                                contentDescription = "",
                                modifier = Modifier
                                    .padding(start = 12.dp)
                                    .clip(CircleShape)
                                    .background(colorResource(id = isGateActiveColor.value))
                                    .size(28.dp)
                                    .padding(4.dp)
                                    .noRippleClickable {
                                        // Only the first gate is ever operated. If that gate's id
                                        // is null, the press does nothing and the colour stays
                                        // green.
                                        station.gates?.firstOrNull()?.id?.let {
                                            // Sends the station id, the gate id and the caller's
                                            // gateState holder, then marks the button pressed for
                                            // five seconds.
                                            model.openCloseGate(station.id, it, gateState)
                                            isGateActiveColor.value = R.color.Fill_Primary
                                        }
                                    },
                                tint = colorResource(id = R.color.Icon_Complimentary)
                            )
                        }
                        Icon(
                            painter = painterResource(id = R.drawable.route_location),
                            contentDescription = "",
                            modifier = Modifier
                                .padding(start = 12.dp)
                                .clip(CircleShape)
                                .background(colorResource(id = R.color.Icon_AccentBlue))
                                .size(28.dp)
                                .padding(4.dp)
                                .noRippleClickable {
                                    // Hands the whole station to the view model's route handler.
                                    model.onRouteClick(station)
                                },
                            tint = colorResource(id = R.color.Icon_Complimentary)
                        )
                    }
                    // The address sits below the name row, with the same 16dp side inset.
                    Text(
                        text = station.address,
                        modifier = Modifier.padding(horizontal = 16.dp),
                        style = TextStyle(
                            fontSize = dpToSp(11.dp),
                            fontWeight = FontWeight(400),
                            color = colorResource(id = R.color.Text_Tertiary),
                            lineHeight = dpToSp(13.dp),
                        )
                    )
                    // Locations with no cpo id use RenderLocation, which also gets the station
                    // selector and the button that switches the sheet to CHARGING_SEARCH.
                    if (station.cpo?.id == null) {
                        RenderLocation(
                            locationInfoState,
                            model::onConnectorSelectorClick,
                            model::onStationSelectorClick,
                            onStationSearchButtonClick = {
                                state?.updateState(StateBottom.CHARGING_SEARCH)
                            }
                        )
                    } else {
                        // OCPI locations get only the connector selector: no station selection and
                        // no search button.
                        RenderOCPILocation(
                            locationInfoState,
                            model::onConnectorSelectorClick
                        )
                    }
                    // A selectedConnectorId of 0 is treated as "none chosen". The learn-more row
                    // is hidden, and the start button below is disabled for the same value.
                    if (locationInfoState.selectedConnectorId != 0) {
                        // Drawn only together with the learn-more row, so the row always has a
                        // divider above it.
                        Divider(
                            color = colorResource(id = R.color.Line_Tertiary),
                            modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp)
                        )
                        // The whole row is one click target. Its bottom padding grows to 12dp only
                        // when the emergency block follows.
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            modifier = Modifier
                                .noRippleClickable {
                                    // Notifies the view model, then switches to INFO_CHARGING so
                                    // the next composition shows ChargingRateScreen instead of
                                    // this column.
                                    model.onLearnMoreClick()
                                    state?.updateState(StateBottom.INFO_CHARGING)
                                }
                                .padding(
                                    start = 16.dp,
                                    end = 16.dp,
                                    bottom = if (model.getSelectedStation()?.emergencyTriggered == true) 12.dp else 0.dp
                                )
                        ) {
                            // Fixed 22dp icon with 16dp gap before the two text lines.
                            Image(
                                painter = painterResource(id = R.drawable.info_location),
                                contentDescription = "",
                                modifier = Modifier
                                    .padding(end = 16.dp)
                                    .size(22.dp)
                            )
                            // Title and subtitle stack, with the title in the accent colour as the
                            // clickable cue.
                            Column {
                                Text(
                                    text = stringResource(id = R.string.learn_more_about_location_and_pricing),
                                    style = TextStyle(
                                        fontSize = dpToSp(13.dp),
                                        fontWeight = FontWeight(600),
                                        color = colorResource(id = R.color.Text_AccentPrimary),
                                        lineHeight = dpToSp(18.dp),
                                    )
                                )
                                // Secondary line uses the tertiary colour and smaller size.
                                Text(
                                    text = stringResource(id = R.string.check_cost_and_schedule),
                                    style = TextStyle(
                                        fontSize = dpToSp(11.dp),
                                        fontWeight = FontWeight(400),
                                        color = colorResource(id = R.color.Text_Tertiary),
                                        lineHeight = dpToSp(13.dp),
                                    )
                                )
                            }
                            // The weighted spacer takes the leftover width so the arrow icon sits
                            // at the row end.
                            Spacer(modifier = Modifier
                                .weight(1f)
                                .fillMaxWidth())
                            // Same arrow icon and tint as the emergency row below.
                            Icon(
                                painter = painterResource(id = R.drawable.ic_left),
                                contentDescription = "",
                                modifier = Modifier
                                    .padding(start = 8.dp),
                                tint = colorResource(id = R.color.Icon_AccentBlue)
                            )
                        }
                    }
                    // Shown only when the selected station reports emergencyTriggered as true. A
                    // null selected station hides the block.
                    if (model.getSelectedStation()?.emergencyTriggered == true) {
                        // The top padding is 12dp only when there is no learn-more row above,
                        // since that row already adds its own 12dp bottom padding.
                        Divider(
                            color = colorResource(id = R.color.Line_Tertiary),
                            modifier = Modifier.padding(
                                start = 16.dp,
                                top = if (locationInfoState.selectedConnectorId != 0) 0.dp else 12.dp,
                                end = 16.dp,
                                bottom = 12.dp
                            )
                        )
                        // Remembered, so the angle survives recomposition while this block stays
                        // composed. It starts from zero each time the block re-enters.
                        val rotationAngle = remember { mutableStateOf(0f) }
                        // Keyed on Unit, so it starts once per entry. The endless loop ends only
                        // when the block leaves composition and the effect is cancelled at a
                        // delay. At 1 degree per 8 ms the icon turns about 125 degrees a second,
                        // one full turn in roughly 2.9 seconds. The angle keeps growing past 360,
                        // and rotate accepts that.
                        LaunchedEffect(Unit) {
                            delay(8L) // Adjust the delay to control the speed

                            while (true) {
                                rotationAngle.value += 1f // Increment the angle by 1 degree
                                delay(8L) // Adjust the delay to control the speed
                            }
                        }
                        // Flat card with no elevation. The whole card opens the emergency handler.
                        Card(
                            shape = RoundedCornerShape(20.dp),
                            backgroundColor = colorResource(id = R.color.Back_Primary),
                            elevation = 0.dp,
                            modifier = Modifier
                                .noRippleClickable {
                                    // The only action in the block; the rows below are display
                                    // only.
                                    model.onEmergencyClick()
                                }
                        ) {
                            // Same 16dp side inset as the rest of the column.
                            Column(
                                modifier = Modifier
                                    .padding(horizontal = 16.dp)
                            ) {
                                // Icon, text and arrow laid out as in the learn-more row.
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    // The angle read here is the one the effect above keeps
                                    // incrementing, so each step recomposes this image.
                                    Image(
                                        painter = painterResource(id = R.drawable.emergency),
                                        contentDescription = null,
                                        modifier = Modifier
                                            .padding(end = 16.dp)
                                            .size(22.dp)
                                            .rotate(rotationAngle.value)
                                    )
                                    // Title and explanation lines for the emergency state.
                                    Column {
                                        // Error colour sets this title apart from the learn-more
                                        // title.
                                        Text(
                                            text = stringResource(id = R.string.emergency_button_pressed),
                                            style = TextStyle(
                                                fontSize = dpToSp(13.dp),
                                                fontWeight = FontWeight(600),
                                                color = colorResource(id = R.color.Text_Error),
                                                lineHeight = dpToSp(18.dp),
                                            )
                                        )
                                        // Smaller tertiary explanation line.
                                        Text(
                                            text = stringResource(id = R.string.emergency_button_pressed_info),
                                            style = TextStyle(
                                                fontSize = dpToSp(11.dp),
                                                fontWeight = FontWeight(400),
                                                color = colorResource(id = R.color.Text_Tertiary),
                                                lineHeight = dpToSp(13.dp),
                                            )
                                        )
                                    }
                                    // Pushes the arrow to the row end.
                                    Spacer(modifier = Modifier
                                        .weight(1f)
                                        .fillMaxWidth())
                                    // Arrow matches the learn-more row.
                                    Icon(
                                        painter = painterResource(id = R.drawable.ic_left),
                                        contentDescription = "",
                                        modifier = Modifier
                                            .padding(start = 8.dp),
                                        tint = colorResource(id = R.color.Icon_AccentBlue)
                                    )
                                }
                            }
                        }
                    }
                    // Booking and start buttons share the row equally through weight 1f, with a
                    // 12dp gap.
                    Row(
                        verticalAlignment = Alignment.Top,
                        modifier = Modifier
                            .padding(horizontal = 16.dp, vertical = 24.dp)
                    ) {
                        // Booking is enabled only when the selected connector exists and allows
                        // reservation. Any failed lookup gives false.
                        val isEnabled: Boolean
                        // For plain locations the connector is found in two steps: the station
                        // matching selectedStationId, then its connector matching
                        // selectedConnectorId.
                        if (station.cpo?.id == null) {
                            // A missing station, null connector list or unmatched id leaves
                            // connector null.
                            val connector =
                                station.stations.find { it.id == locationInfoState.selectedStationId }?.connectors?.find {
                                    it.id == locationInfoState.selectedConnectorId
                                }
                            // The elvis operator turns a null connector, or a null
                            // reservationAllowed, into false.
                            isEnabled =
                                connector?.reservationAllowed ?: false
                        } else {
                            // OCPI locations keep connectors in one flat list, ocpIconnectors,
                            // searched by connector id only.
                            val connector =
                                station.ocpIconnectors?.find { it.id == locationInfoState.selectedConnectorId }
                            // Comparing with true gives false for a null list, a missing connector
                            // or a null flag.
                            isEnabled = connector?.reservationAllowed == true
                        }
                        // The border and text colours follow isEnabled. When disabled, the
                        // background becomes Fill_Complimentary at 30% alpha.
                        Button(
                            enabled = isEnabled,
                            onClick = {
                                model.onBookingButtonClick()
                            },
                            modifier = Modifier
                                .border(
                                    2.dp,
                                    colorResource(id = if (isEnabled) R.color.Line_Primary else R.color.Text_Tertiary),
                                    RoundedCornerShape(10.dp)
                                )
                                .weight(1f)
                                .height(62.dp)
                                .fillMaxWidth(),
                            elevation = ButtonDefaults.elevation(
                                defaultElevation = 0.dp,
                                pressedElevation = 0.dp,
                                disabledElevation = 0.dp
                            ),
                            shape = RoundedCornerShape(10.dp),
                            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 0.dp),
                            colors = ButtonDefaults.buttonColors(
                                backgroundColor = colorResource(id = R.color.Back_Primary),
                                contentColor = colorResource(id = if (isEnabled) R.color.Text_AccentPrimary else R.color.Text_Tertiary),
                                disabledBackgroundColor = colorResource(id = R.color.Fill_Complimentary)
                                    .copy(0.3f)
                            )
                        ) {
                            // The explicit color here takes precedence over the button's content
                            // colour, so both follow isEnabled the same way.
                            Text(
                                modifier = Modifier.padding(horizontal = 4.dp),
                                text = stringResource(id = R.string.booking),
                                textAlign = TextAlign.Center,
                                color = if (isEnabled) colorResource(id = R.color.Text_AccentPrimary) else colorResource(
                                    id = R.color.Text_Tertiary
                                ),
                                style = TextStyle(
                                    fontSize = dpToSp(16.dp),
                                    fontWeight = FontWeight(600),
                                    lineHeight = dpToSp(21.dp),
                                ),
                            )
                        }
                        // Fixed gap between the two equally weighted buttons.
                        Spacer(modifier = Modifier.size(12.dp))
                        // A null selected connector makes both state comparisons true, so then
                        // only the non-zero connector id decides. An emergency does not disable
                        // the button; it only turns it red.
                        Button(
                            enabled = model.getSelectedConnector()?.state != "outoforder" &&
                                    model.getSelectedConnector()?.state != "off" &&
                                    locationInfoState.selectedConnectorId != 0,
                            onClick = {
                                if (station.cpo?.id == null) {
                                    // Same split as the rate screen's start handler, except the
                                    // sheet state is not changed here.
                                    model.onStartSessionClick(startChargingSessionResult)
                                } else {
                                    // OCPI start uses the caller's OCPISessionResult holder and
                                    // status "starting".
                                    model.onStartSessionClick(data = OCPISessionResult, status = "starting")
                                }
                            },
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(62.dp)
                                .weight(1f),
                            elevation = ButtonDefaults.elevation(
                                defaultElevation = 0.dp,
                                pressedElevation = 0.dp,
                                disabledElevation = 0.dp
                            ),
                            shape = RoundedCornerShape(10.dp),
                            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 0.dp),
                            colors = ButtonDefaults.buttonColors(
                                backgroundColor = if (model.getSelectedStation()?.emergencyTriggered != true) {
                                    // Normal accent background. A null station also lands here,
                                    // since the test is "not true".
                                    colorResource(id = R.color.Text_AccentPrimary)
                                } else {
                                    // Error background while the selected station reports an
                                    // emergency.
                                    colorResource(id = R.color.Fill_Error)
                                },
                                contentColor = colorResource(id = R.color.Text_Complimentary),
                                disabledBackgroundColor = colorResource(id = R.color.Icon_Tertiary),
                                disabledContentColor = colorResource(id = R.color.Text_Tertiary)
                            )
                        ) {
                            // Button label with an optional price line below.
                            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                                // Main label, centred, same style as the booking label.
                                Text(
                                    modifier = Modifier.padding(horizontal = 4.dp),
                                    text = stringResource(id = R.string.start_swapping),
                                    textAlign = TextAlign.Center,
                                    style = TextStyle(
                                        fontSize = dpToSp(16.dp),
                                        fontWeight = FontWeight(600),
                                        lineHeight = dpToSp(21.dp)
                                    ),
                                )

                                // Compared below with each schedule's inclusive startAt..finishAt
                                // minute range.
                                val currentMinute = getMinutesPassedTodayMoscow()
                                // This branch tests cpo?.id against null, like the others. A null
                                // id, or an id with no chain entry, drops the
                                // price line entirely.
                                val id =
                                    if (station.cpo?.id == null) model.getSelectedConnector()?.id else model.getSelectedOCPIConnector()?.id
                                // connectorRatesChain is looked up by the selected connector's id,
                                // and the rates come from the pair's second element.
                                locationInfoState.connectorRatesChain[id]?.let { chainData ->
                                    var rateValue = "-"
                                    // The loop never breaks, so the last matching schedule wins.
                                    // If no schedule matches, "-" is shown.
                                    chainData.second.schedules.forEach { schedule ->
                                        // Включительный диапазон для finishAt
                                        if (schedule.startAt <= currentMinute && currentMinute <= schedule.finishAt) {
                                            // For example, at minute 600 with schedules 0–479 at
                                            // 5.5 and 480–1439 at 7.0, only the second matches,
                                            // giving "7". With ranges 0–480 and 480–1439, minute
                                            // 480 matches both and the later one's rate is kept.
                                            rateValue =
                                                if (schedule.powerRate.isWholeNumber()) {
                                                    // A value that passes isWholeNumber drops its
                                                    // fraction, so 7.0 becomes "7".
                                                    schedule.powerRate.toInt().toString()
                                                } else {
                                                    // Any other value keeps its default string form, so
                                                    // 5.5 stays "5.5".
                                                    schedule.powerRate.toString()
                                                }
                                        }
                                    }

                                    // The chosen rate, or "-", is inserted into the kvt_price
                                    // string resource.
                                    Text(
                                        modifier = Modifier.padding(horizontal = 4.dp),
                                        text = stringResource(id = R.string.kvt_price, rateValue),
                                        textAlign = TextAlign.Center,
                                        style = TextStyle(
                                            fontSize = dpToSp(11.dp),
                                            fontWeight = FontWeight(400),
                                            lineHeight = dpToSp(13.dp),
                                        ),
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        // Drawn beside whichever view is active. Both the outside dismiss and the button call
        // onDismissDescriptionDialog.
        if (locationInfoState.showDescriptionDialog) {
            // The dialog text is the loaded location's description.
            AlertDialog(
                onDismissRequest = { model.onDismissDescriptionDialog() },
                buttons = {
                    Button(
                        onClick = {
                            model.onDismissDescriptionDialog()
                        },
                        modifier = Modifier
                            .fillMaxWidth(),
                        elevation = ButtonDefaults.elevation(
                            defaultElevation = 0.dp,
                        ),
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = Color.White,
                            contentColor = colorResource(id = R.color.Text_AccentPrimary)
                        )
                    ) {

                    }
                },
                text = {
                    Text(
                        text = locationInfoState.location?.description.toString(),
                        fontSize = dpToSp(17.dp),
                        fontWeight = FontWeight.Normal,
                        textAlign = TextAlign.Center
                    )
                },
                shape = RoundedCornerShape(20.dp)
            )
        }
        // OCPI booking confirmation, shown while the UI state's showOcpiDialog flag is set.
        if (locationInfoState.showOcpiDialog) {
            // usePlatformDefaultWidth is off, so the dialog spans the screen width less the 16dp
            // padding.
            AlertDialog(
                backgroundColor = colorResource(id = R.color.Fill_Primary),
                shape = RoundedCornerShape(20.dp),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                properties = DialogProperties(
                    usePlatformDefaultWidth = false,
                ),
                onDismissRequest = {
                    model.onDismissOCPIDialog()
                },
                buttons = {
                    Column(
                        modifier = Modifier
                            .padding(16.dp)
                    ) {
                        // Confirmation title.
                        Text(
                            text = stringResource(id = R.string.is_ocpi_booking),
                            fontSize = dpToSp(17.dp),
                            fontWeight = FontWeight.SemiBold,
                            textAlign = TextAlign.Center,
                            modifier = Modifier.padding(8.dp)
                        )
                        // Confirmation question under the title.
                        Text(
                            text = stringResource(id = R.string.you_shure_ocpi_booking),
                            fontSize = dpToSp(14.dp),
                            fontWeight = FontWeight.Normal,
                            textAlign = TextAlign.Center,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(bottom = 8.dp)
                        )
                        // Yes and no buttons take half the width each.
                        Row {
                            // The yes handler reads OCPIBookingResult when pressed, not when the
                            // dialog was composed.
                            ButtonColor(
                                buttonColor = R.color.Fill_Complimentary,
                                textColor = R.color.Text_AccentPrimary,
                                text = stringResource(id = R.string.yes),
                                modifier = Modifier
                                    .weight(0.5f)
                                    .padding(end = 4.dp, bottom = 8.dp)
                                    .fillMaxWidth()
                            ) {
                                // The OCPI id is read only from a Complete booking result.
                                // Loading, error or an empty event yields null, which books: a
                                // roaming session of status "reservation".
                                val ocpiId: Int? =
                                    if (OCPIBookingResult is Data.DataItem) OCPIBookingResult.data.value?.peekContent()?.id else null
                                // An existing OCPI session id goes to the view model's booking
                                // handler.
                                if (ocpiId != null) {
                                    model.onBookingOCPIButtonClick(ocpiId)
                                } else {
                                    // The constructed action is invoked immediately, with the view
                                    // model, the booking result and the sheet state.
                                    OcpiBookingConfirmAction(model, OCPIBookingResult, state)()
                                }
                                // Both yes paths close the dialog and then switch the sheet to
                                // BOOKING.
                                model.onDismissOCPIDialog()
                                state?.updateState(StateBottom.BOOKING)
                            }

                            // No only closes the dialog and leaves stateBottom unchanged.
                            ButtonColor(
                                buttonColor = R.color.Fill_Complimentary,
                                textColor = R.color.Text_AccentPrimary,
                                text = stringResource(id = R.string.not),
                                modifier = Modifier
                                    .weight(0.5f)
                                    .padding(start = 4.dp, bottom = 8.dp)
                                    .fillMaxWidth()
                            ) {
                                // Clears showOcpiDialog, so the dialog is not drawn on the next
                                // composition.
                                model.onDismissOCPIDialog()
                            }
                        }
                    }
                }
            )
        }
    }
}
