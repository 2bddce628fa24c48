/*
 * Renders one connector of a charging station as a Compose card: a header with the connector's
 * icon, power, type, name and charge status, a tariff section, and buttons to start charging and
 * to book. The selection state lives in remembered Compose state inside invoke. Until the user
 * picks a rate, the connector rate with the lowest priority is the default, and it is matched
 * against activity.rates to find the tariff whose prices and schedules are shown. The tariff
 * section switches between a collapsed summary of the selected rate and an expanded list of every
 * connector rate, each with a switch to select it. Selecting a rate updates the shared selection
 * states, and the start and booking click handlers receive those state holders.
 */
package com.cyrilix.superapp.screen.charging

import com.cyrilix.view.noRippleClickable
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import com.cyrilix.R
import com.cyrilix.adapter.items.charging.StateCharging
import com.cyrilix.coreviewmodel.data.charging.station.Station
import com.cyrilix.superapp.view.dpToSp
import com.cyrilix.view.buttonColorCharging
import com.cyrilix.view.dividingLine
import com.cyrilix.view.textFormatStateStatus
import com.cyrilix.view.textStateStatus

/**
 * Holds the inputs for one connector card. station is observed state, so reading station.value
 * during composition recomposes the card when a new Station is assigned. index picks the connector
 * in station.value.connectors and must be a valid position there. activity supplies the rate list,
 * the view model flag, the time formatter and the itemFieldsCard row composable.
 */
internal class StationActivityRenderContent(
    private val station: MutableState<Station>,
    private val index: Int,
    private val activity: StationActivity
) {
    /**
     * Declared as an operator so a constructed instance can be called like a composable function.
     * Every read below goes through station.value or activity.rates.value, so a change to either
     * one recomposes the card.
     */
    @Composable
    operator fun invoke() {
        // The outer column paints the full width with the primary fill colour, and the white
        // rounded card sits inside it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(id = R.color.Fill_Primary))
        ) {
            // When true, the full list of connector rates with switches is shown; when false, a
            // summary of the selected rate is shown. Both the header arrow and the choose-another
            // link flip this value.
            val expandedRatesIndex = remember { mutableStateOf(false) }
            // Stays false until the user picks a rate with a switch. While it is false, the
            // default-selection block below runs again on every recomposition and overwrites the
            // selection fields.
            val initDefaultRates = remember { mutableStateOf(false) }
            // Position in activity.rates of the tariff that matches the selected rate. It starts
            // at 0 and keeps its previous value when no tariff id matches.
            val indexSelectedList = remember { mutableIntStateOf(0) }
            // rate_id of the default connector rate. It is used only to look up indexSelectedList.
            val selectedRate = remember { mutableIntStateOf(0) }
            // Display name of the selected connector rate. It stays empty until a matching rate is
            // found, and while empty the summary title is blank.
            val nameRate = remember { mutableStateOf("") }
            // A selection is identified by id, payment and emspId together. These three states are
            // handed to the click handlers at the end.
            val selectedConnectorRateId = remember { mutableIntStateOf(0) }
            val selectedPayment = remember { mutableStateOf("") }
            val selectedEmspId = remember { mutableStateOf<String?>(null) }

            // The card is clipped to 20 dp rounded corners before its white background is drawn,
            // so the background follows the rounded shape.
            Column(
                Modifier
                    .clip(RoundedCornerShape(20.dp))
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .background(colorResource(id = R.color.white))
            ) {
                // Runs on every recomposition while initDefaultRates is false. A new station value
                // or a refreshed rate list therefore produces a new default, but a choice made
                // with a switch is kept.
                if (!initDefaultRates.value) {
                    // pick the connector rate with the lowest priority value as the default
                    var _priority = station.value.connectors[index].connectorRates[0].priority
                    // The comparison is strictly less-than, so among equal priorities the first
                    // one wins: priorities [3, 1, 1] give indexPriority 1. Element 0 is read
                    // first, so the connector must have at least one rate.
                    var indexPriority = 0
                    station.value.connectors[index].connectorRates.forEachIndexed { indexRate, cr ->
                        if (cr.priority < _priority) {
                            _priority = cr.priority
                            indexPriority = indexRate
                        }
                    }
                    selectedRate.intValue =
                        station.value.connectors[index].connectorRates[indexPriority].rate_id
                    selectedConnectorRateId.intValue =
                        station.value.connectors[index].connectorRates[indexPriority].id
                    selectedPayment.value =
                        station.value.connectors[index].connectorRates[indexPriority].payment
                    selectedEmspId.value =
                        station.value.connectors[index].connectorRates[indexPriority].emspId
                    // Finds the position of the default rate_id in activity.rates. If several
                    // entries share that id, the last one wins; if the list is null, the index
                    // keeps its previous value.
                    activity.rates.value?.forEachIndexed { i, r ->
                        if (r.id == selectedRate.intValue) {
                            indexSelectedList.intValue = i
                        }
                    }
                    // Takes the display name from the connector rate whose rate_id equals the id
                    // of the tariff at indexSelectedList and whose payment and emspId match the
                    // selection. If several match, the last one wins. Example: for rates A
                    // (rate_id 5, personal) and B (rate_id 5, corporate) with A as the default,
                    // the name is A's, because B's payment differs.
                    station.value.connectors[index].connectorRates.forEach { cr ->
                        if (!activity.rates.value.isNullOrEmpty()) {
                            if (activity.rates.value?.get(indexSelectedList.intValue)?.id == cr.rate_id) {
                                if (selectedPayment.value == cr.payment && selectedEmspId.value == cr.emspId) {
                                    nameRate.value = cr.name
                                }
                            }
                        }
                    }
                }

                // Header row: connector icon and power on the left, then the type and optional
                // name, then the status texts pushed to the right edge by the weighted spacer.
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Column(
                        modifier = Modifier.padding(16.dp, 8.dp, 8.dp, 8.dp)
                    ) {
                        // The icon is loaded asynchronously by Coil from the connector's icon
                        // value and tinted black, so only its shape is visible.
                        Icon(
                            painter = rememberAsyncImagePainter(station.value.connectors[index].icon),
                            contentDescription = null, // decorative image
                            modifier = Modifier
                                .size(24.dp),
                            tint = colorResource(id = R.color.black)
                        )
                        // The power label is drawn only when power is non-null, and the value is
                        // formatted into the kvt_loc string resource.
                        station.value.connectors[index].power?.let {
                            Text(
                                text = stringResource(id = R.string.kvt_loc, it),
                                modifier = Modifier.align(androidx.compose.ui.Alignment.CenterHorizontally),
                                color = colorResource(id = R.color.black),
                                fontSize = dpToSp(dp = 8.dp),
                                fontWeight = FontWeight(600),
                                textAlign = TextAlign.Center,
                                lineHeight = dpToSp(dp = 13.dp),
                            )
                        }
                    }
                    // Without a connector name only the type is shown. With a name, the name is
                    // placed under the type in green.
                    if (station.value.connectors[index].name.isEmpty()) {
                        Text(
                            text = station.value.connectors[index].type,
                            modifier = Modifier
                                .padding(0.dp, 0.dp, 8.dp, 0.dp),
                            color = colorResource(id = R.color.Text_Primary),
                            fontSize = dpToSp(dp = 13.dp),
                            fontWeight = FontWeight(600),
                            lineHeight = dpToSp(dp = 18.dp),
                        )
                    } else {
                        Column(
                            modifier = Modifier
                        ) {
                            Text(
                                text = station.value.connectors[index].type,
                                modifier = Modifier.padding(0.dp, 0.dp, 8.dp, 0.dp),
                                color = colorResource(id = R.color.Text_Primary),
                                fontSize = dpToSp(dp = 13.dp),
                                fontWeight = FontWeight(600),
                                lineHeight = dpToSp(dp = 18.dp),
                            )
                            Text(
                                text = station.value.connectors[index].name,
                                modifier = Modifier.padding(0.dp, 0.dp, 8.dp, 0.dp),
                                color = colorResource(id = R.color.green),
                                fontSize = dpToSp(dp = 10.dp),
                            )
                        }
                    }
                    // A weight of 1 takes up the remaining width, so the status texts that follow
                    // sit at the end of the row.
                    Spacer(modifier = Modifier
                        .weight(1f)
                        .fillMaxSize())

                    // With an estimated finish time, the status helper also receives that time and
                    // the view model's estOrPercentFlag; otherwise it receives only the state and
                    // the battery text. A battery value of 80 becomes "80%", and null becomes an
                    // empty string.
                    if (station.value.connectors[index].estimatedFinishAt != null){
                        textStateStatus(station.value.connectors[index].state, station.value.connectors[index].batteryPercentage?.let { "$it%" } ?: "", station.value.connectors[index].estimatedFinishAt, activity.chargingStationViewModel.estOrPercentFlag.value)
                    }
                    else{
                        textStateStatus(station.value.connectors[index].state, station.value.connectors[index].batteryPercentage?.let { "$it%" } ?: "")
                    }

                    // The format badge is drawn only when format is neither empty nor null.
                    if (station.value.connectors[index].format != ""){
                        station.value.connectors[index].format?.let { textFormatStateStatus(it) }
                    }
                }

                // Dividers separate the header, the tariff header and the tariff details.
                dividingLine()
                // Expanded header: the rates title and a down arrow. Tapping the arrow collapses
                // the section back to the summary.
                if (expandedRatesIndex.value) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically
                    ) {

                        Text(
                            text = stringResource(id = R.string.rates),
                            modifier = Modifier
                                .padding(16.dp, 8.dp, 8.dp, 8.dp),
                            color = colorResource(id = R.color.Text_Primary),
                            fontSize = dpToSp(dp = 17.dp)
                        )
                        Spacer(
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxSize()
                        )
                        Icon(
                            painter = painterResource(id = R.drawable.ic_down),
                            contentDescription = "",
                            modifier = Modifier
                                .padding(0.dp, 0.dp, 16.dp, 0.dp)
                                .size(14.dp)
                                .noRippleClickable {
                                    expandedRatesIndex.value = !expandedRatesIndex.value
                                },
                            tint = colorResource(id = R.color.root_icon)
                        )

                    }
                } else {
                    // Collapsed header: the selected rate's name, plus a link that expands the
                    // list whenever the connector's rate count is anything other than exactly one.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = nameRate.value,
                            modifier = Modifier
                                .padding(16.dp, 8.dp, 8.dp, 8.dp),
                            color = colorResource(id = R.color.root),
                            fontSize = dpToSp(dp = 17.dp)
                        )
                        Spacer(
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxSize()
                        )
                        if (station.value.connectors[index].connectorRates.size - 1 != 0) {
                            Text(
                                text = stringResource(id = R.string.choose_another),
                                modifier = Modifier
                                    .padding(8.dp, 8.dp, 16.dp, 8.dp)
                                    .noRippleClickable {
                                        expandedRatesIndex.value = !expandedRatesIndex.value
                                    },
                                color = colorResource(id = R.color.policy_text_grey),
                                fontSize = dpToSp(dp = 17.dp),
                                lineHeight = dpToSp(dp = 22.dp)
                            )
                        }
                    }
                }

                dividingLine()
                // Collapsed branch: shows the details of the tariff at indexSelectedList in
                // activity.rates. The expanded branch in the else part lists every connector rate
                // instead.
                if (!expandedRatesIndex.value) {
                    // Maps the payment code to a Russian label for a personal or a corporate
                    // account. Any other code shows an empty value.
                    activity.itemFieldsCard(
                        stringResource(id = R.string.payment_method), when (selectedPayment.value){
                            "personal" ->{
                                "Личный счет"
                            }
                            "corporate" ->{
                                "Корпоративный"
                            }
                            else -> ""
                        }
                    )
                    dividingLine()
                    // If the list or the index is missing, the Elvis operator falls back to 0 and
                    // the row shows free. Otherwise the start cost is formatted into
                    // balance_value.
                    activity.itemFieldsCard(
                        stringResource(id = R.string.charging_start),
                        if ((activity.rates.value
                                ?.getOrNull(indexSelectedList.intValue)?.startCost ?: 0) == 0
                        ) {
                            stringResource(id = R.string.free)
                        } else {
                            stringResource(
                                id = R.string.balance_value,
                                activity.rates.value
                                    ?.get(indexSelectedList.intValue)!!.startCost
                            )
                        }
                    )
                    dividingLine()
                    // The booking rows appear only for connectors that allow reservations.
                    if (station.value.connectors[index].reservationAllowed){
                        activity.itemFieldsCard(
                            stringResource(id = R.string.booking_service),
                            if (activity.rates.value
                                    ?.getOrNull(indexSelectedList.intValue)?.startReservationCost == 0
                            ) {
                                stringResource(id = R.string.free)
                            } else {
                                stringResource(
                                    id = R.string.balance_value,
                                    activity.rates.value
                                        ?.getOrNull(indexSelectedList.intValue)?.startReservationCost.toString()
                                )
                            }
                        )
                        dividingLine()
                        // The booking-cancel row is shown only when the selected tariff's
                        // reservationExpiresCost is not 0.
                        if (activity.rates.value
                                ?.getOrNull(indexSelectedList.intValue)?.reservationExpiresCost != 0
                        ) {
                            activity.itemFieldsCard(
                                stringResource(id = R.string.booking_cancel),
                                if (activity.rates.value
                                        ?.getOrNull(indexSelectedList.intValue)?.reservationExpiresCost == 0
                                ) {
                                    stringResource(id = R.string.free)
                                } else {
                                    stringResource(
                                        id = R.string.balance_value,
                                        activity.rates.value
                                            ?.getOrNull(indexSelectedList.intValue)?.reservationExpiresCost.toString()
                                    )
                                }
                            )
                            dividingLine()
                        }
                    }

                    // One row per schedule of the selected tariff, with a divider between rows.
                    if (!activity.rates.value.isNullOrEmpty()) {
                        // Inside this loop, index is the lambda's schedule position and shadows
                        // the connector index field. Writing station.value.connectors[index] here
                        // would read a connector chosen by schedule position.
                        activity.rates.value?.get(indexSelectedList.intValue)?.schedules!!.forEachIndexed { index, k ->
                            activity.itemFieldsCard(
                                if (activity.rates.value?.get(indexSelectedList.intValue)?.schedules?.get(
                                        index
                                    )!!.startAt != activity.rates.value?.get(indexSelectedList.intValue)?.schedules?.get(
                                        index
                                    )!!.finishAt
                                ) {
                                    // For a span whose start and finish differ, 0 to 1440 still
                                    // counts as around the clock. Any other span is printed as
                                    // "start - finish" through activity.intToTime.
                                    if (activity.rates.value?.get(indexSelectedList.intValue)
                                            ?.schedules?.get(index)!!.startAt == 0 && activity.rates.value?.get(
                                            indexSelectedList.intValue
                                        )
                                            ?.schedules?.get(index)!!.finishAt == 1440
                                    ) {
                                        stringResource(id = R.string.around_clock)
                                    } else {
                                        "${activity.intToTime(activity.rates.value?.get(indexSelectedList.intValue)?.schedules?.get(index)!!.startAt)} - ${
                                            activity.intToTime(activity.rates.value?.get(
                                                indexSelectedList.intValue
                                            )?.schedules?.get(index)!!.finishAt)
                                        }"
                                    }
                                } else {
                                    // Equal start and finish values are also shown as around the
                                    // clock.
                                    stringResource(id = R.string.around_clock)
                                },
                                if (activity.rates.value?.get(indexSelectedList.intValue)
                                        ?.schedules?.get(index)!!.powerRate == 0.0
                                ) {
                                    // A powerRate of 0.0 shows free. Otherwise the value is
                                    // converted with toString into money_kwt_h, so 12.5 becomes
                                    // "12.5".
                                    stringResource(id = R.string.free)
                                } else {
                                    stringResource(
                                        id = R.string.money_kwt_h,
                                        activity.rates.value?.get(indexSelectedList.intValue)
                                            ?.schedules?.get(index)!!.powerRate.toString()
                                    )
                                }
                            )
                            // Compares against lastIndex so that a divider separates rows but none
                            // follows the final one.
                            if (index < activity.rates.value?.get(indexSelectedList.intValue)?.schedules!!.lastIndex) {
                                dividingLine()
                            }
                        }
                    }
                } else {
                    activity.rates.value?.forEachIndexed { _, r ->
                        if (r.id == selectedConnectorRateId.intValue) {
                        }
                    }
                    // Expanded branch: one card per connector rate, in the connector's order. Each
                    // card shows its own tariff details next to a selection switch.
                    station.value.connectors[index].connectorRates.forEach { rates ->
                        val id = rates.id
                        val name = rates.name
                        val payment = rates.payment
                        val emspId = rates.emspId
                        // indexRate ends up as the last position in activity.rates whose id equals
                        // this rate's rate_id. It stays 0 when nothing matches or the list is
                        // null.
                        var indexRate = 0
                        activity.rates.value?.forEachIndexed { idr, i ->
                            if (i.id == rates.rate_id) {
                                indexRate = idr
                            }
                        }
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(10.dp)
                                .clip(RoundedCornerShape(20.dp))
                                .background(colorResource(id = R.color.separator)),
                        ) {
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth(),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Text(
                                    text = rates.name,
                                    modifier = Modifier
                                        .padding(16.dp, 8.dp, 8.dp, 8.dp),
                                    color = colorResource(id = R.color.root),
                                    fontSize = dpToSp(dp = 17.dp)
                                )
                                Spacer(
                                    modifier = Modifier
                                        .weight(1f)
                                        .fillMaxSize()
                                )
                                // A card counts as selected only when its name, id, payment and
                                // emspId all equal the current selection. Rates that differ in any
                                // one of these are treated as different.
                                val isSelected = name.contentEquals(nameRate.value) &&
                                    rates.id == selectedConnectorRateId.intValue &&
                                    rates.payment == selectedPayment.value &&
                                    rates.emspId.contentEquals(selectedEmspId.value)
                                // Switches are drawn only when the connector has more than one
                                // rate.
                                if (station.value.connectors[index].connectorRates.size > 1) {
                                    // onCheckedChange acts only on an unselected card, so tapping
                                    // the selected card's switch cannot clear the selection.
                                    Switch(
                                        checked = isSelected,
                                        onCheckedChange = {
                                            if (!isSelected) {
                                                nameRate.value = name
                                                selectedConnectorRateId.intValue = id
                                                selectedPayment.value = payment
                                                selectedEmspId.value = emspId
                                                // Setting this flag stops the default-selection
                                                // block from overwriting the user's choice on later
                                                // recompositions.
                                                initDefaultRates.value = true
                                                // Points the collapsed summary and the booking
                                                // handler at this rate's tariff.
                                                indexSelectedList.intValue = indexRate
                                            }
                                        },
                                        modifier = Modifier
                                            .padding(0.dp, 0.dp, 16.dp, 0.dp),
                                        colors = SwitchDefaults.colors(
                                            checkedTrackColor = colorResource(id = R.color.root),
                                            checkedThumbColor = colorResource(id = R.color.root)
                                        )
                                    )
                                }
                            }
                            dividingLine()

                            // Uses the same payment-code mapping as the summary: personal,
                            // corporate, or an empty value.
                            activity.itemFieldsCard(
                                title = stringResource(R.string.payment_method),
                                body = when (rates.payment){
                                    "personal" ->{
                                        "Личный счет"
                                    }
                                    "corporate" ->{
                                        "Корпоративный"
                                    }
                                    else -> ""
                                }
                            )
                            dividingLine()
                            // Each cost row shows free when the value equals 0. Otherwise the
                            // value is converted to text and placed into balance_value.
                            activity.itemFieldsCard(
                                stringResource(id = R.string.charging_start),
                                if (activity.rates.value?.getOrNull(indexRate)?.startCost == 0) {
                                    stringResource(id = R.string.free)
                                } else {
                                    stringResource(
                                        id = R.string.balance_value,
                                        activity.rates.value?.getOrNull(indexRate)?.startCost.toString()
                                    )
                                }
                            )
                            dividingLine()
                            // In this list, the booking rows appear on every card whether or not
                            // the connector allows reservations.
                            activity.itemFieldsCard(
                                stringResource(id = R.string.booking_service),
                                if (activity.rates.value?.getOrNull(indexRate)?.startReservationCost == 0) {
                                    stringResource(id = R.string.free)
                                } else {
                                    stringResource(
                                        id = R.string.balance_value,
                                        activity.rates.value?.getOrNull(indexRate)?.startReservationCost.toString()
                                    )
                                }
                            )
                            dividingLine()
                            activity.itemFieldsCard(
                                stringResource(id = R.string.booking_cancel),
                                if (activity.rates.value?.getOrNull(indexRate)?.reservationExpiresCost == 0) {
                                    stringResource(id = R.string.free)
                                } else {
                                    stringResource(
                                        id = R.string.balance_value,
                                        activity.rates.value?.getOrNull(indexRate)?.reservationExpiresCost.toString()
                                    )
                                }
                            )
                            dividingLine()
                            // indexRc counts alongside the loop variable s and reaches the same
                            // schedule through activity.rates.
                            var indexRc = 0
                            // orEmpty turns a missing tariff or a missing schedule list into no
                            // rows at all.
                            for (s in activity.rates.value?.getOrNull(indexRate)?.schedules.orEmpty()) {
                                // Each row pairs the schedule's time span with its powerRate in
                                // money_kwt_h. Unlike the summary, a zero rate is printed as a
                                // price here, not as free.
                                activity.itemFieldsCard(
                                    if (activity.rates.value?.get(indexRate)?.schedules?.get(
                                            indexRc
                                        )!!.startAt == activity.rates.value?.get(
                                            indexRate
                                        )?.schedules?.get(indexRc)!!.finishAt
                                    ) {
                                        // The time label follows the summary's rules: equal start
                                        // and finish, or 0 to 1440, give around_clock, and any
                                        // other span is printed through intToTime.
                                        stringResource(id = R.string.around_clock)
                                    } else {
                                        if (activity.rates.value?.get(indexRate)
                                                ?.schedules?.get(indexRc)!!.startAt == 0 && activity.rates.value?.get(
                                                indexRate
                                            )
                                                ?.schedules?.get(indexRc)!!.finishAt == 1440
                                        ) {
                                            stringResource(id = R.string.around_clock)
                                        } else {
                                            "${
                                                activity.intToTime(
                                                    activity.rates.value?.get(indexRate)
                                                        ?.schedules?.get(indexRc)!!.startAt
                                                )
                                            } - ${
                                                activity.intToTime(
                                                    activity.rates.value?.get(indexRate)
                                                        ?.schedules?.get(indexRc)!!.finishAt
                                                )
                                            }"
                                        }
                                    },
                                    stringResource(
                                        id = R.string.money_kwt_h,
                                        activity.rates.value?.get(indexRate)
                                            ?.schedules?.get(indexRc)!!.powerRate.toString()
                                    )
                                )
                                // Keeps indexRc in step with s, so the next pass reads the next
                                // schedule.
                                indexRc++
                            }
                        }
                    }
                }

                // Builds the start-charging listener from activity, station, the connector index
                // and a RateSelect made of the id, emspId and payment states. The state holders
                // themselves are passed, not their current values.
                val rateClick = rateClick(activity, station, index,
                    RateSelect(selectedConnectorRateId, selectedEmspId, selectedPayment)
                )
                // The start button is enabled unless the connector state equals OUTOFORDER or OFF.
                buttonColorCharging(
                    text = stringResource(id = R.string.start_charging_session),
                    buttonColor = R.color.root,
                    textColor = R.color.white,
                    modifier = Modifier
                        .padding(16.dp)
                        .fillMaxWidth(),
                    icon = R.drawable.ic_char,
                    style = TextStyle(
                        fontSize = dpToSp(dp = 17.dp),
                        lineHeight = dpToSp(dp = 22.dp),
                        fontWeight = FontWeight(600),
                    ),
                    enabled = station.value.connectors[index].state != StateCharging.OUTOFORDER.state && station.value.connectors[index].state != StateCharging.OFF.state,
                    listener = rateClick,
                )

                // The booking button appears only when reservations are allowed and the connector
                // is neither OCCUPIED nor OUTOFORDER. An OFF state does not hide it.
                if (station.value.connectors[index].reservationAllowed && (station.value.connectors[index].state != StateCharging.OCCUPIED.state && station.value.connectors[index].state != StateCharging.OUTOFORDER.state)){
                    // Besides the three selection states, bookClick also receives
                    // indexSelectedList, the position of the selected tariff in activity.rates.
                    val bookingClick = bookClick(activity, station, index, indexSelectedList, selectedConnectorRateId, selectedPayment, selectedEmspId)
                    buttonColorCharging(
                        text = stringResource(id = R.string.to_book),
                        buttonColor = R.color.white,
                        textColor = R.color.root,
                        modifier = Modifier
                            .padding(16.dp, 0.dp, 16.dp, 16.dp)
                            .border(1.dp, colorResource(id = R.color.root), RoundedCornerShape(10.dp))
                            .fillMaxWidth(),
                        icon = R.drawable.booking_button,
                        style = TextStyle(
                            fontSize = dpToSp(dp = 17.dp),
                            lineHeight = dpToSp(dp = 22.dp),
                            fontWeight = FontWeight(400),
                        ),
                        listener = bookingClick
                    )
                }
            }
        }

    }
}
