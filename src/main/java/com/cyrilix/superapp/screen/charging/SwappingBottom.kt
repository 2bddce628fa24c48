/*
 * Builds the bottom-sheet content for a battery-swap location. It reads the location from
 * bottomSheetState.otherState and the chosen station from itemStation, then renders the header,
 * the address, the opening schedule, the station chips, the availability card for now, +1h and
 * +2h, two info rows and the booking and swap buttons. itemStation is only read here, so whatever
 * sets it decides the availability numbers, the booking state and the price. The price on the swap
 * button takes the station rate picked by swappingRate.value and matches its schedules against
 * getMinutesPassedToday. Clicks go out through listenerListEv, listenerBooking and
 * listenerSwapping, while the pricing row expands the sheet itself through coroutineScope.
 */
package com.cyrilix.superapp.screen.charging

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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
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
import androidx.compose.ui.unit.sp

import com.cyrilix.R
import com.cyrilix.coreviewmodel.data.swap.SealedLocationClass
import com.cyrilix.coreviewmodel.data.swap.Stations
import com.cyrilix.superapp.view.dpToSp
import com.cyrilix.superapp.view.state.BottomSheetNavState
import com.cyrilix.view.noRippleClickable

import java.util.Calendar

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Stateless composable: it never writes to swappingRate or itemStation, so changing either value
 * from outside is what makes it recompose with new numbers. The callbacks are invoked directly
 * from click handlers, so they run on the main thread during input handling.
 */
@Composable
fun SwappingBottom(
    swappingRate: MutableState<Int>,
    coroutineScope: CoroutineScope,
    bottomSheetState: BottomSheetNavState,
    itemStation: MutableState<Stations?>,
    listenerListEv: () -> Unit,
    listenerBooking: () -> Unit,
    listenerSwapping: () -> Unit,
) {
    // The cast keeps null as null, but a non-null otherState of any other type throws
    // ClassCastException. Callers must therefore put either a SealedLocationClass.Swap or null
    // there before this sheet is shown.
    val swappingItem = bottomSheetState.otherState as SealedLocationClass.Swap?
    Column(
        modifier = Modifier
            .navigationBarsPadding()
            .fillMaxWidth()
            .background(colorResource(id = R.color.white))
            .padding(top = 8.dp, bottom = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The title column takes weight 1f, so the three fixed 28dp icons are measured first and
        // pushed to the end of the row, and a long station name wraps instead of squeezing them.
        Row(
            modifier = Modifier
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.Top
        ) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(R.string.battery_replacement_station),
                        color = colorResource(id = R.color.root),
                        fontWeight = FontWeight.W500,
                        style = MaterialTheme.typography.button.copy(
                            fontSize = 12.dp.dpToSp(),
                            letterSpacing = 0.sp,
                            lineHeight = 6.dp.dpToSp()
                        )
                    )
                }
                // Falls back to empty text when otherState is null, so the column still lays out
                // with its usual line height instead of collapsing.
                Text(
                    text = swappingItem?.name ?: "",
                    modifier = Modifier
                        .padding(vertical = 4.dp),
                    style = TextStyle(
                        color = colorResource(id = R.color.Text_Primary),
                        fontSize = 22.dp.dpToSp(),
                        fontWeight = FontWeight(600),
                        lineHeight = 28.dp.dpToSp()
                    )
                )
            }
            // Modifier order matters here: the start padding comes before clip and background, so
            // the 12dp gap stays outside the coloured circle. The inner 4dp padding comes after
            // size, leaving a 20dp glyph inside the 28dp disc. These icons have no click handler.
            Icon(
                painter = painterResource(
                    id = R.drawable.like_location
                ),
                contentDescription = "",
                modifier = Modifier
                    .padding(start = 12.dp)
                    .clip(CircleShape)
                    .background(colorResource(id = R.color.pink_connector))
                    .size(28.dp)
                    .padding(4.dp),
                tint = colorResource(id = R.color.true_white)
            )
            Icon(
                painter = painterResource(
                    id = R.drawable.barrier_location
                ),
                contentDescription = "",
                modifier = Modifier
                    .padding(start = 12.dp)
                    .clip(CircleShape)
                    .background(colorResource(id = R.color.green))
                    .size(28.dp)
                    .padding(4.dp),
                tint = colorResource(id = R.color.true_white)
            )
            Icon(
                painter = painterResource(
                    id = R.drawable.route_location
                ),
                contentDescription = "",
                modifier = Modifier
                    .padding(start = 12.dp)
                    .clip(CircleShape)
                    .background(colorResource(id = R.color.root))
                    .size(28.dp)
                    .padding(4.dp),
                tint = colorResource(id = R.color.true_white)
            )
        }
        // The address uses the same null fallback as the name, so a missing location shows an
        // empty grey line.
        Text(
            text = swappingItem?.address ?: "",
            modifier = Modifier
                .padding(horizontal = 16.dp),
            style = TextStyle(
                color = colorResource(id = R.color.grey),
                fontSize = 11.dp.dpToSp(),
                fontWeight = FontWeight(400),
                lineHeight = 13.dp.dpToSp()
            )
        )
        // A true result here also proves swappingItem is non-null. Because it is a local val,
        // Kotlin smart-casts it, and the block below can read closed and openingSchedule without
        // safe calls.
        if (swappingItem?.openingSchedule != null) {
            Row(
                modifier = Modifier
                    .padding(vertical = 16.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Only the label changes with closed; the text colour is green in both cases.
                Text(
                    text = if (swappingItem.closed)
                        stringResource(R.string.closed) else stringResource(R.string.open_now),
                    modifier = Modifier
                        .padding(start = 16.dp, end = 8.dp),
                    style = TextStyle(
                        color = colorResource(id = R.color.green),
                        fontSize = 12.dp.dpToSp(),
                        fontWeight = FontWeight(700),
                        lineHeight = 13.dp.dpToSp()
                    )
                )
                // A 1dp by 15dp vertical rule separating the open/closed label from the schedule
                // description.
                Spacer(
                    modifier = Modifier
                        .height(15.dp)
                        .width(1.dp)
                        .background(colorResource(id = R.color.transparent_gray))
                )
                // The safe call is kept even though the check above already proved openingSchedule
                // non-null, and a null description renders as empty text.
                Text(
                    text = swappingItem.openingSchedule?.description ?: "",
                    modifier = Modifier
                        .padding(start = 8.dp, end = 16.dp),
                    style = TextStyle(
                        color = colorResource(id = R.color.purple),
                        fontSize = 12.dp.dpToSp(),
                        fontWeight = FontWeight(400),
                        lineHeight = 13.dp.dpToSp()
                    )
                )
            }
        }
        // The chip row appears only when the location has two or more stations. A null list, an
        // empty list or a single station renders nothing here, and the availability card below
        // then depends solely on itemStation.
        swappingItem?.stations?.let { stationList ->
            if (stationList.size > 1)
                LazyRow(
                    contentPadding = PaddingValues(horizontal = 16.dp, vertical = 12.dp)
                ) {
                    // A chip is highlighted when it is equal to itemStation.value according to ==,
                    // which calls equals on Stations. Every chip shows its own batteriesNow,
                    // independent of the selection.
                    itemsIndexed(stationList) { position, station ->
                        val selected = itemStation.value == station
                        // The selected chip gets a rounded root-coloured background, and its texts
                        // switch to white below so they stay readable. Unselected chips use the
                        // plain Modifier with no background.
                        Column(
                            modifier = if (selected)
                                Modifier
                                    .clip(RoundedCornerShape(10.dp))
                                    .background(colorResource(id = R.color.root))
                            else
                                Modifier
                        ) {
                            Text(
                                text = "ID: " + station.id,
                                modifier = Modifier
                                    .padding(horizontal = 4.dp),
                                textAlign = TextAlign.Center,
                                color = if (selected)
                                    colorResource(id = R.color.white)
                                else
                                    colorResource(id = R.color.root),
                                style = TextStyle(
                                    fontSize = 16.dp.dpToSp(),
                                    fontWeight = FontWeight(600),
                                    lineHeight = 21.dp.dpToSp()
                                )
                            )
                            Text(
                                text = stringResource(
                                    R.string.piece_number_free, station.batteriesNow
                                ),
                                modifier = Modifier.padding(horizontal = 4.dp),
                                color = if (selected)
                                    colorResource(id = R.color.white)
                                else
                                    colorResource(id = R.color.root),
                                lineHeight = 10.dp.dpToSp(),
                                style = MaterialTheme.typography.button
                                    .copy(
                                        fontWeight = FontWeight(400),
                                        fontSize = 10.dp.dpToSp(),
                                        lineHeight = 10.dp.dpToSp()
                                    )
                            )
                        }
                        // Adds the gap after every chip except the last, so the trailing edge
                        // keeps only the LazyRow content padding. With three stations, spacers
                        // follow positions 0 and 1 only.
                        if (position != stationList.lastIndex) {
                            Spacer(modifier = Modifier.width(12.dp))
                        }
                    }
                }
        }
        // The outer padding is applied before the border, so the card sits 16dp in from the sides
        // and 12dp from its neighbours. The 22dp padding after the border spaces the three columns
        // inside the outline.
        Row(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 12.dp)
                .fillMaxWidth()
                .border(
                    1.dp,
                    colorResource(id = R.color.pale_root),
                    RoundedCornerShape(16.dp),
                )
                .padding(22.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(R.string.available_now),
                    style = TextStyle(
                        color = colorResource(id = R.color.root),
                        fontSize = 11.dp.dpToSp(),
                        fontWeight = FontWeight(400),
                        lineHeight = 13.dp.dpToSp()
                    )
                )
                // Shows the chosen station's current battery count, or "-" when no station is
                // selected. The format argument is therefore either an Int or a String.
                Text(
                    text = stringResource(
                        R.string.piece_number,
                        itemStation.value?.batteriesNow ?: "-"
                    ),
                    maxLines = 1,
                    style = TextStyle(
                        color = colorResource(id = R.color.root),
                        fontSize = 20.dp.dpToSp(),
                        fontWeight = FontWeight(600),
                        lineHeight = 25.dp.dpToSp(),
                    )
                )
            }
            // The horizontal padding comes before width, so the 1dp width and the background apply
            // to the inner area. This draws a 1dp line with 8dp of empty space on each side, 54dp
            // tall.
            Spacer(
                modifier = Modifier
                    .height(54.dp)
                    .padding(horizontal = 8.dp)
                    .width(1.dp)
                    .background(colorResource(id = R.color.pale_root))
            )
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(R.string.available_1h),
                    style = TextStyle(
                        color = colorResource(id = R.color.mid_gray),
                        fontSize = 11.dp.dpToSp(),
                        fontWeight = FontWeight(400),
                        lineHeight = 13.dp.dpToSp()
                    )
                )
                // Shows a gain only when the 1h forecast exceeds the current count; otherwise it
                // repeats the current count. For example, now 3 and in1h 5 gives 5 - 3 = 2, so the
                // label is "+ " with 2. With in1h 2 the difference is -1, which is not positive,
                // so the label shows 3. With no station selected both sides default to 0, the
                // difference is 0, and "-" is shown.
                Text(
                    text = if (((itemStation.value?.batteriesIn1h ?: 0) - (itemStation.value?.batteriesNow
                                ?: 0)) <= 0
                    )
                        stringResource(
                            R.string.piece_number,
                            itemStation.value?.batteriesNow?.toString() ?: "-"
                        )
                    else
                        ("+ " + stringResource(
                            R.string.piece_number,
                            itemStation.value?.batteriesIn1h?.minus(itemStation.value?.batteriesNow ?: 0) ?: "-"
                        )),
                    maxLines = 1,
                    style = TextStyle(
                        color = colorResource(id = R.color.mid_gray),
                        fontSize = 20.dp.dpToSp(),
                        fontWeight = FontWeight(600),
                        lineHeight = 25.dp.dpToSp(),
                    )
                )
            }
            Spacer(
                modifier = Modifier
                    .height(50.dp)
                    .padding(horizontal = 8.dp)
                    .width(1.dp)
                    .background(colorResource(id = R.color.pale_root))
            )
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(R.string.available_2h),
                    style = TextStyle(
                        color = colorResource(id = R.color.mid_gray),
                        fontSize = 11.dp.dpToSp(),
                        fontWeight = FontWeight(400),
                        lineHeight = 13.dp.dpToSp()
                    )
                )
                // Same rule as the 1h column but against batteriesIn2h. For example, now 4 and
                // in2h 4 gives a difference of 0, so the label shows 4 without a plus sign.
                Text(
                    text = if (((itemStation.value?.batteriesIn2h ?: 0) - (itemStation.value?.batteriesNow
                                ?: 0)) <= 0
                    )
                        stringResource(
                            R.string.piece_number,
                            itemStation.value?.batteriesNow?.toString() ?: "-"
                        )
                    else
                        ("+ " + stringResource(
                            R.string.piece_number,
                            itemStation.value?.batteriesIn2h?.minus(itemStation.value?.batteriesNow ?: 0) ?: "-"
                        )),
                    maxLines = 1,
                    style = TextStyle(
                        color = colorResource(id = R.color.mid_gray),
                        fontSize = 20.dp.dpToSp(),
                        fontWeight = FontWeight(600),
                        lineHeight = 25.dp.dpToSp(),
                    )
                )
            }
        }

        // Padding is applied before height, so the 1dp rule gets 12dp of space above and below and
        // 16dp side insets, and the background fills only the 1dp line.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 12.dp)
                .height(1.dp)
                .background(colorResource(id = R.color.pale_root))
        )

        // The whole row, including its icon, texts and trailing arrow, is handed to
        // noRippleClickable with a lambda that calls listenerListEv. What that opens is decided by
        // the caller.
        Row(
            modifier = Modifier
                .noRippleClickable { listenerListEv() }
                .padding(horizontal = 16.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = R.drawable.info_car_swap),
                contentDescription = "",
                modifier = Modifier
                    .padding(end = 16.dp)
                    .size(22.dp)
            )
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(R.string.compatible_with_electric_vehicle),
                    style = TextStyle(
                        color = colorResource(id = R.color.root),
                        fontSize = 13.dp.dpToSp(),
                        fontWeight = FontWeight(600),
                        lineHeight = 18.dp.dpToSp()
                    )
                )
                Text(
                    text = stringResource(R.string.check_if_this_station_suitable_you),
                    style = TextStyle(
                        color = colorResource(id = R.color.mid_gray),
                        fontSize = 11.dp.dpToSp(),
                        fontWeight = FontWeight(400),
                        lineHeight = 13.dp.dpToSp()
                    )
                )
            }
            // The weighted spacer absorbs the leftover width, pushing the trailing icon to the
            // row's end whatever the length of the texts.
            Spacer(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
            )
            Icon(
                painter = painterResource(id = R.drawable.ic_left),
                contentDescription = "",
                modifier = Modifier
                    .padding(start = 8.dp),
                tint = colorResource(id = R.color.root)
            )
        }

        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 12.dp)
                .height(1.dp)
                .background(colorResource(id = R.color.pale_root))
        )

        // This row does not call a listener; it expands the same scaffold sheet that hosts this
        // content.
        Row(
            modifier = Modifier
                .noRippleClickable {
                    // expand() on the material BottomSheetState is a suspend function, so it must
                    // run in a coroutine. The supplied scope has to stay active while the
                    // animation runs, or the expansion is cancelled part-way.
                    coroutineScope.launch {
                        bottomSheetState.bottomSheetScaffoldState.bottomSheetState.expand()
                    }
                }
                .padding(horizontal = 16.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = R.drawable.info_location),
                contentDescription = "",
                modifier = Modifier
                    .padding(end = 16.dp)
                    .size(22.dp)
            )
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(R.string.learn_more_about_location_and_pricing),
                    style = TextStyle(
                        color = colorResource(id = R.color.root),
                        fontSize = 13.dp.dpToSp(),
                        fontWeight = FontWeight(600),
                        lineHeight = 18.dp.dpToSp()
                    )
                )
                Text(
                    text = stringResource(R.string.check_cost_and_schedule),
                    style = TextStyle(
                        color = colorResource(id = R.color.mid_gray),
                        fontSize = 11.dp.dpToSp(),
                        fontWeight = FontWeight(400),
                        lineHeight = 13.dp.dpToSp()
                    )
                )
            }
            Spacer(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
            )
            // Same trailing arrow as the row above, kept at the end by the weighted spacer before
            // it.
            Icon(
                painter = painterResource(id = R.drawable.ic_left),
                contentDescription = "",
                modifier = Modifier
                    .padding(start = 8.dp),
                tint = colorResource(id = R.color.root)
            )
        }

        // Both buttons have weight 1f with a fixed 12dp spacer between them, so they split the
        // remaining width equally.
        Row(
            modifier = Modifier
                .padding(16.dp),
            verticalAlignment = Alignment.Top
        ) {
            // The colour is resolved once and reused for both the border and the content colour,
            // so the outline turns grey together with the text when booking is not allowed.
            val booking =
                if (itemStation.value?.reservationAllowed == true) R.color.root else R.color.grey
            // This button has no enabled flag, so it always looks enabled and receives taps. The
            // onClick checks reservationAllowed again, so a tap on a station that does not allow
            // booking, or with no station selected, does nothing.
            Button(
                onClick = listener@{
                    if (itemStation.value?.reservationAllowed == true) {
                        listenerBooking()
                    }
                },
                modifier = Modifier
                    .border(2.dp, colorResource(id = booking), RoundedCornerShape(10.dp))
                    .weight(1f)
                    .height(62.dp)
                    .fillMaxWidth(),
                elevation = ButtonDefaults.elevation(
                    defaultElevation = 0.dp, pressedElevation = 0.dp, disabledElevation = 0.dp
                ),
                shape = RoundedCornerShape(10.dp),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = colorResource(id = R.color.white),
                    contentColor = colorResource(id = booking),
                    disabledBackgroundColor = colorResource(id = R.color.white).copy(alpha = 0.3f)
                ),
                contentPadding = PaddingValues(horizontal = 8.dp, vertical = 0.dp),
            ) {
                // Repeats the reservationAllowed test to pick the text colour, matching the
                // booking colour chosen above.
                Text(
                    text = stringResource(R.string.booking),
                    modifier = Modifier
                        .padding(horizontal = 4.dp),
                    color = if (itemStation.value?.reservationAllowed == true) colorResource(id = R.color.root) else colorResource(
                        id = R.color.grey
                    ),
                    textAlign = TextAlign.Center,
                    style = TextStyle(
                        fontSize = 16.dp.dpToSp(),
                        fontWeight = FontWeight(600),
                        lineHeight = 21.dp.dpToSp()
                    )
                )
            }
            Spacer(modifier = Modifier.size(12.dp))
            // Unlike booking, swapping is not gated here: listenerSwapping is called whatever
            // station or price is shown.
            Button(
                onClick = { listenerSwapping() },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(62.dp)
                    .weight(1f),
                elevation = ButtonDefaults.elevation(
                    defaultElevation = 0.dp, pressedElevation = 0.dp, disabledElevation = 0.dp
                ),
                shape = RoundedCornerShape(10.dp),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = colorResource(id = R.color.root),
                    contentColor = colorResource(id = R.color.white),
                    disabledBackgroundColor = colorResource(id = R.color.root).copy(alpha = 0.3f)
                ),
                contentPadding = PaddingValues(horizontal = 8.dp, vertical = 0.dp),
            ) {
                // This is recomputed only when the button content recomposes. The passing clock is
                // not Compose state, so the price shown does not move to the next schedule by
                // itself while the sheet stays still.
                val minutesOfDay = getMinutesPassedToday()

                // price of the schedule covering the current time of day
                var priceKvt = "-"
                // The rate entry is chosen by swappingRate.value. A null at any step, whether no
                // station, no stationRates, no entry for that key, or no rate, leaves schedules
                // null and the price as "-".
                val schedules = itemStation.value?.stationRates?.get(swappingRate.value)?.rate?.schedules

                schedules?.let {
                    // Both bounds are inclusive and the loop does not stop at the first hit, so
                    // when schedules overlap the last matching one wins. For example, with 0..600
                    // and 600..1439 at 10:00, where minutesOfDay is 600, both match and the second
                    // price is shown. startAt and finishAt must be minutes since midnight for this
                    // comparison to hold.
                    for (schedule in it) {
                        if (schedule.startAt <= minutesOfDay && minutesOfDay <= schedule.finishAt) {
                            // If no schedule covers the current minute, priceKvt stays "-", and
                            // that dash is what the kvt_price string receives.
                            priceKvt = schedule.powerRate.toString()
                        }
                    }
                }
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(
                        text = stringResource(R.string.start_swapping),
                        modifier = Modifier
                            .padding(horizontal = 4.dp),
                        color = colorResource(id = R.color.white),
                        textAlign = TextAlign.Center,
                        style = TextStyle(
                            fontSize = 16.dp.dpToSp(),
                            fontWeight = FontWeight(600),
                            lineHeight = 21.dp.dpToSp()
                        )
                    )
                    // The price is passed as a String, either the matched powerRate through
                    // toString or "-", so the kvt_price format has to accept a string argument.
                    Text(
                        text = stringResource(R.string.kvt_price, priceKvt),
                        modifier = Modifier
                            .padding(horizontal = 4.dp),
                        color = colorResource(id = R.color.white),
                        textAlign = TextAlign.Center,
                        style = TextStyle(
                            fontSize = 11.dp.dpToSp(),
                            fontWeight = FontWeight(400),
                            lineHeight = 13.dp.dpToSp()
                        )
                    )
                }
            }
        }
    }
}

/**
 * Returns minutes since local midnight in the default time zone and locale calendar, from 0 to
 * 1439, with seconds dropped. For example, 14:35 gives 14 * 60 + 35 = 875. HOUR_OF_DAY is used
 * rather than HOUR so that afternoon times do not wrap back to the 0-11 range.
 */
fun getMinutesPassedToday(): Int {
    val now = Calendar.getInstance()
    val hours = now.get(Calendar.HOUR_OF_DAY)
    val minutes = now.get(Calendar.MINUTE)
    return hours * 60 + minutes
}
