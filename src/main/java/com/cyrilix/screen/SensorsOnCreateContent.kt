/*
 * Renders the sensors screen body as one vertically scrolling column: a top row puts tire and
 * hatch readings on both sides of a car diagram, and the part below depends on the selected seat.
 * Every value is read from activity.sensorsState during composition, and a missing reading
 * collapses its slot into a spacer or a single item. clickSeatState links the two halves: diagram
 * seat clicks write 0 to 3, a tap elsewhere in the row writes -1, and the bottom when turns that
 * index into a seat panel or a hint plus the whole-car panel.
 */
package com.cyrilix.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.ScrollState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.cyrilix.R
import com.cyrilix.superapp.view.CarSchemeView
import com.cyrilix.superapp.view.dpToSp

/**
 * Holds everything the screen body needs between recompositions: listCurrentState is the scroll
 * position of the outer column, clickSeatState is the selected seat index (-1 for none, 0 to 3 for
 * a seat), and activity is used as the receiver for the item builders and as the source of sensor
 * data, view model and commands.
 */
class SensorsOnCreateContent(
    private val listCurrentState: ScrollState,
    private val clickSeatState: MutableState<Int>,
    private val activity: SensorsActivity
) {

    /**
     * Being an operator invoke, an instance can be called like a composable function, e.g.
     * content(padding) inside a scaffold body.
     */
    @Composable
    operator fun invoke(it: PaddingValues) {
        // The outer column scrolls with listCurrentState, so the whole screen, including the seat
        // panel below the row, moves as one list.
        androidx.compose.foundation.layout.Column(
            modifier = Modifier
                .verticalScroll(listCurrentState),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Tapping empty space in the row writes -1 to clickSeatState, which makes the bottom
            // when fall into its else branch and show the hint and the car panel instead of a seat
            // panel.
            Row(
                modifier = Modifier
                    .padding(horizontal = 0.dp, vertical = 28.dp)
                    .noRippleClickable { clickSeatState.value = -1 },
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                // CarSchemeView in the middle has no weight, so the Row measures it first and
                // shares the remaining width by weight: 0.2 for this gutter, 1 for each reading
                // column and 0.1 for the right gutter, so this gutter gets 0.2 / 2.3, about 8.7
                // percent.
                Spacer(modifier = Modifier
                    .weight(0.2f)
                    .fillMaxSize())
                // Left column, stacked top to bottom: front-left tire readings, a fixed gap, the
                // charging-hatch state, then rear-left tire readings.
                androidx.compose.foundation.layout.Column(
                    modifier = Modifier
                        .weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Each safe-call link can be null, and a null at any point counts as a missing
                    // reading, the same as an absent sensor value.
                    val tireTempFl = activity.sensorsState?.value?.sensors?.tireTempFl
                    val tirePressureFl = activity.sensorsState?.value?.sensors?.tirePressureFl
                    // The branches are checked in order: both readings present, both missing, then
                    // exactly one present, so the else branch only runs when one of the pair is
                    // null.
                    when {
                        tireTempFl != null && tirePressureFl != null -> {
                            // apply makes the activity the receiver, which is how twoItemSensors
                            // and itemSensors, defined on the activity, can be called from this
                            // class.
                            activity.apply{
                                twoItemSensors(
                                    padding = 70.dp,
                                    iconC = R.drawable.ic_thermometer_traced,
                                    iconPsi = R.drawable.wheel,
                                    hashMapValueC = stringResource(
                                        R.string.celsa,
                                        tireTempFl
                                    ),
                                    hashMapValueP = stringResource(
                                        R.string.bar,
                                        tirePressureFl
                                    )
                                )
                            }
                        }
                        // With no front-left data this spacer takes the slot so the hatch and rear
                        // readings below are still pushed down; the right column uses the same 118
                        // dp for the same case.
                        tireTempFl == null && tirePressureFl == null -> {
                            Spacer(modifier = Modifier.height(118.dp))
                        }
                        else -> {
                            // One reading only: the icon and the string format both follow which
                            // value exists, e.g. temperature null and pressure present gives the
                            // wheel icon with the value formatted through R.string.bar.
                            activity.apply {
                                itemSensors(
                                    padding = 86.dp,
                                    iconId = if (tireTempFl != null) R.drawable.ic_thermometer_traced else R.drawable.wheel,
                                    hashMapValue = if (tireTempFl != null) {
                                        stringResource(
                                            R.string.celsa,
                                            tireTempFl
                                        )
                                    } else {
                                        stringResource(
                                            R.string.bar,
                                            tirePressureFl ?: "-"
                                        )
                                    }
                                )
                            }
                            Spacer(modifier = Modifier.height(8.dp))
                        }
                    }
                    // The two spacers add 92 + 76 = 168 dp between the front readings and the
                    // hatch item, matched by the same pair in the right column.
                    Spacer(modifier = Modifier.height(92.dp))
                    Spacer(modifier = Modifier.height(76.dp))
                    val chargingHatch = activity.sensorsState?.value?.sensors?.chargingHatch
                    // A null chargingHatch means no reading, so a 66 dp spacer stands in for the
                    // hatch item and keeps the rear readings lower down; the fuel-hatch slot on
                    // the right does the same.
                    if (chargingHatch != null) {
                        activity.apply {
                            itemSensors(
                                padding = 42.dp,
                                iconId = R.drawable.ic_car_charging,
                                hashMapValue = stringResource(
                                    id = if (chargingHatch == true) {
                                        R.string.open_sensor
                                    } else {
                                        R.string.close_sensor
                                    }
                                )
                            )
                        }
                    } else {
                        Spacer(modifier = Modifier.height(66.dp))
                    }
                    // Rear-left readings follow the same three-way rule as the front pair, but
                    // with smaller paddings and a 0 dp spacer when both are missing, since nothing
                    // in the column follows them.
                    val tireTempRl = activity.sensorsState?.value?.sensors?.tireTempRl
                    val tirePressureRl = activity.sensorsState?.value?.sensors?.tirePressureRl
                    when {
                        tireTempRl != null && tirePressureRl != null -> {
                            activity.apply {
                                twoItemSensors(
                                    padding = 8.dp,
                                    iconC = R.drawable.ic_thermometer_traced,
                                    iconPsi = R.drawable.wheel,
                                    hashMapValueC = stringResource(
                                        R.string.celsa,
                                        tireTempRl
                                    ),
                                    hashMapValueP = stringResource(
                                        R.string.bar,
                                        tirePressureRl
                                    )
                                )
                            }
                        }
                        tireTempRl == null && tirePressureRl == null -> {
                            Spacer(modifier = Modifier.height(0.dp))
                        }
                        else -> {
                            activity.apply {
                                itemSensors(
                                    padding = 16.dp,
                                    iconId = if (tireTempRl != null) R.drawable.ic_thermometer_traced else R.drawable.wheel,
                                    hashMapValue = if (tireTempRl != null) {
                                        stringResource(
                                            R.string.celsa,
                                            tireTempRl
                                        )
                                    } else {
                                        stringResource(
                                            R.string.bar,
                                            tirePressureRl ?: "-"
                                        )
                                    }
                                )
                            }
                        }
                    }
                }
                // The activity is passed as the view's context, and the diagram gets the current
                // seat selection so it can show which seat is chosen.
                activity.apply {
                    // A null hatch value compares unequal to true, so a missing charging or fuel
                    // reading is drawn the same as a closed hatch.
                    CarSchemeView(
                        context = this,
                        seatRotateId = clickSeatState.value,
                        chargingHatch = sensorsState?.value?.sensors?.chargingHatch == true,
                        fuelHatch = sensorsState?.value?.sensors?.fuelHatch == true,
                        wheelColor = colorResource(R.color.wheel),
                        rootColor = colorResource(R.color.root),
                        carSeatFlColor = colorResource(
                            when(sensorsState?.value?.sensors?.seatHeaterFl) {
                                null -> R.color.transparent_gray
                                0 -> R.color.grey
                                1 -> R.color.root
                                else -> R.color.root
                            }
                        ),
                        carSeatFrColor = colorResource(
                            when(sensorsState?.value?.sensors?.seatHeaterFr) {
                                null -> R.color.transparent_gray
                                0 -> R.color.grey
                                1 -> R.color.root
                                else -> R.color.root
                            }
                        ),
                        carSeatRlColor = colorResource(
                            when(sensorsState?.value?.sensors?.seatHeaterRl) {
                                null -> R.color.transparent_gray
                                0 -> R.color.grey
                                1 -> R.color.root
                                else -> R.color.root
                            }
                        ),
                        carSeatRrColor = colorResource(
                            when(sensorsState?.value?.sensors?.seatHeaterRr) {
                                null -> R.color.transparent_gray
                                0 -> R.color.grey
                                1 -> R.color.root
                                else -> R.color.root
                            }
                        ),
                        onSeatFlClick = { clickSeatState.value = 0 },
                        onSeatFrClick = { clickSeatState.value = 1 },
                        onSeatRlClick = { clickSeatState.value = 2 },
                        onSeatRrClick = { clickSeatState.value = 3 }
                    )
                }
                // Right column, mirroring the left one with the same heights and paddings:
                // front-right tire readings, the gap, the fuel-hatch state, then rear-right tire
                // readings.
                androidx.compose.foundation.layout.Column(
                    modifier = Modifier
                        .weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Front-right data goes through the same three cases as front-left: two items
                    // at 70 dp padding, a 118 dp spacer, or one item at 86 dp padding.
                    val tireTempFr = activity.sensorsState?.value?.sensors?.tireTempFr
                    val tirePressureFr = activity.sensorsState?.value?.sensors?.tirePressureFr
                    when {
                        tireTempFr != null && tirePressureFr != null -> {
                            activity.apply {
                                twoItemSensors(
                                    padding = 70.dp,
                                    iconC = R.drawable.ic_thermometer_traced,
                                    iconPsi = R.drawable.wheel,
                                    hashMapValueC = stringResource(
                                        R.string.celsa,
                                        tireTempFr
                                    ),
                                    hashMapValueP = stringResource(
                                        R.string.bar,
                                        tirePressureFr
                                    )
                                )
                            }
                        }
                        tireTempFr == null && tirePressureFr == null -> {
                            Spacer(modifier = Modifier.height(118.dp))
                        }
                        else -> {
                            activity.apply {
                                itemSensors(
                                    padding = 86.dp,
                                    iconId = if (tireTempFr != null) R.drawable.ic_thermometer_traced else R.drawable.wheel,
                                    hashMapValue = if (tireTempFr != null) {
                                        stringResource(
                                            R.string.celsa,
                                            tireTempFr
                                        )
                                    } else {
                                        stringResource(
                                            R.string.bar,
                                            tirePressureFr ?: "-"
                                        )
                                    }
                                )
                            }
                            // Both columns add this 8 dp after a single front reading, so their
                            // single-reading cases have the same height.
                            Spacer(modifier = Modifier.height(8.dp))
                        }
                    }
                    // Same 168 dp gap as the left column, so both hatch items start at the same
                    // height when the front slots match.
                    Spacer(modifier = Modifier.height(92.dp))
                    Spacer(modifier = Modifier.height(76.dp))
                    val fuelHatch = activity.sensorsState?.value?.sensors?.fuelHatch
                    // Same null rule as the charging hatch: a missing fuel-hatch value leaves a 66
                    // dp spacer instead of an open or closed item.
                    if (fuelHatch != null) {
                        activity.apply {
                            itemSensors(
                                padding = 42.dp,
                                iconId = R.drawable.ic_outline_gas,
                                hashMapValue = stringResource(
                                    id = if (fuelHatch == true) {
                                        R.string.open_sensor
                                    } else {
                                        R.string.close_sensor
                                    }
                                )
                            )
                        }
                    } else {
                        Spacer(modifier = Modifier.height(66.dp))
                    }
                    // Rear-right readings use the rear-left rule: two items at 8 dp padding,
                    // nothing taking height when both are missing, or one item at 16 dp padding.
                    val tireTempRr = activity.sensorsState?.value?.sensors?.tireTempRr
                    val tirePressureRr = activity.sensorsState?.value?.sensors?.tirePressureRr
                    when {
                        tireTempRr != null && tirePressureRr != null -> {
                            activity.apply {
                                twoItemSensors(
                                    padding = 8.dp,
                                    iconC = R.drawable.ic_thermometer_traced,
                                    iconPsi = R.drawable.wheel,
                                    hashMapValueC = stringResource(
                                        R.string.celsa,
                                        tireTempRr
                                    ),
                                    hashMapValueP = stringResource(
                                        R.string.bar,
                                        tirePressureRr
                                    )
                                )
                            }
                        }
                        tireTempRr == null && tirePressureRr == null -> {
                            Spacer(modifier = Modifier.height(0.dp))
                        }
                        else -> {
                            activity.apply {
                                itemSensors(
                                    padding = 16.dp,
                                    iconId = if (tireTempRr != null) R.drawable.ic_thermometer_traced else R.drawable.wheel,
                                    hashMapValue = if (tireTempRr != null) {
                                        stringResource(
                                            R.string.celsa,
                                            tireTempRr
                                        )
                                    } else {
                                        stringResource(
                                            R.string.bar,
                                            tirePressureRr ?: "-"
                                        )
                                    }
                                )
                            }
                        }
                    }
                }
                // Right gutter with weight 0.1, half the left gutter's 0.2, so the columns and
                // diagram sit slightly right of centre within the weighted space.
                Spacer(modifier = Modifier
                    .weight(0.1f)
                    .fillMaxSize())
            }
            // Selected seat: 0 = front left, 1 = front right, 2 = rear left, 3 = rear right
            when (clickSeatState.value) {
                // Front-left seat panel: heater and ventilation values come from the Fl fields,
                // and each seat passes its own set of integer constants to itemState; across all
                // four seats and itemCarState no integer is repeated, and together they cover 82
                // through 151.
                0 -> {
                    activity.apply {
                        itemState(
                            sensorsViewModel = sensorsViewModel,
                            commands = commands,
                            seatHeaterValue = sensorsState?.value?.sensors?.seatHeaterFl,
                            seatVentilationValue =sensorsState?.value?.sensors?.seatVentilationFl,
                            seatHeaterHighMinus = 82,
                            seatHeaterMedColor = 83,
                            seatHeaterLowPlus = 84,
                            seatHeaterHighColor = 104,
                            seatHeaterMedPlus = 105,
                            seatHeaterLowMinus = 106,
                            seatHeaterHighPlus = 88,
                            seatHeaterMedMinus = 89,
                            seatHeaterLowColor = 90,
                            seatHeaterOfColor = 91,
                            seatVentilationHighMinus = 96,
                            seatVentilationMedColor = 97,
                            seatVentilationLowPlus = 98,
                            seatVentilationOfColor = 99
                        )
                    }
                }
                // Front-right seat panel: same itemState call as seat 0, fed from the Fr fields
                // with the front-right integer set.
                1 -> {
                    activity.apply {
                        itemState(
                            sensorsViewModel = sensorsViewModel,
                            commands = commands,
                            seatHeaterValue = sensorsState?.value?.sensors?.seatHeaterFr,
                            seatVentilationValue =sensorsState?.value?.sensors?.seatVentilationFr,
                            seatHeaterHighMinus = 85,
                            seatHeaterMedColor = 86,
                            seatHeaterLowPlus = 87,
                            seatHeaterHighColor = 107,
                            seatHeaterMedPlus = 108,
                            seatHeaterLowMinus = 109,
                            seatHeaterHighPlus = 92,
                            seatHeaterMedMinus = 93,
                            seatHeaterLowColor = 94,
                            seatHeaterOfColor = 95,
                            seatVentilationHighMinus = 100,
                            seatVentilationMedColor = 101,
                            seatVentilationLowPlus = 102,
                            seatVentilationOfColor = 103
                        )
                    }
                }
                // Rear-left seat panel: fed from the Rl fields, with integers taken from the 110
                // to 127 range.
                2 -> {
                    activity.apply {
                        itemState(
                            sensorsViewModel = sensorsViewModel,
                            commands = commands,
                            seatHeaterValue = sensorsState?.value?.sensors?.seatHeaterRl,
                            seatVentilationValue =sensorsState?.value?.sensors?.seatVentilationRl,
                            seatHeaterHighMinus = 110,
                            seatHeaterMedColor = 111,
                            seatHeaterLowPlus = 112,
                            seatHeaterHighColor = 125,
                            seatHeaterMedPlus = 126,
                            seatHeaterLowMinus = 127,
                            seatHeaterHighPlus = 113,
                            seatHeaterMedMinus = 114,
                            seatHeaterLowColor = 115,
                            seatHeaterOfColor = 116,
                            seatVentilationHighMinus = 121,
                            seatVentilationMedColor = 122,
                            seatVentilationLowPlus = 123,
                            seatVentilationOfColor = 124
                        )
                    }
                }
                // Rear-right seat panel: fed from the Rr fields, with the rest of the 117 to 137
                // range; here the ventilation integers are lower than the heater ones.
                3 -> {
                    activity.apply {
                        itemState(
                            sensorsViewModel = sensorsViewModel,
                            commands = commands,
                            seatHeaterValue = sensorsState?.value?.sensors?.seatHeaterRr,
                            seatVentilationValue =sensorsState?.value?.sensors?.seatVentilationRr,
                            seatHeaterHighMinus = 135,
                            seatHeaterMedColor = 136,
                            seatHeaterLowPlus = 137,
                            seatHeaterHighColor = 128,
                            seatHeaterMedPlus = 129,
                            seatHeaterLowMinus = 130,
                            seatHeaterHighPlus = 131,
                            seatHeaterMedMinus = 132,
                            seatHeaterLowColor = 133,
                            seatHeaterOfColor = 134,
                            seatVentilationHighMinus = 117,
                            seatVentilationMedColor = 118,
                            seatVentilationLowPlus = 119,
                            seatVentilationOfColor = 120
                        )
                    }
                }
                else -> {
                    // Shown for -1 or any other index outside 0 to 3. The outer 14 dp padding acts
                    // as a margin, then clip and background form a pill, and the inner 8 dp
                    // padding keeps the text off its edge.
                    Text(
                        text = stringResource(R.string.select_seat_adjust_heating_ventilation),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(14.dp)
                            .clip(CircleShape)
                            .background(
                                color = colorResource(R.color.transparent_gray)
                            )
                            .padding(8.dp),
                        color = colorResource(R.color.text_colorless),
                        fontSize = dpToSp(12.dp),
                        fontWeight = FontWeight.Normal,
                        textAlign = TextAlign.Center
                    )
                    activity.apply {
                        // The whole-car panel receives the sensors object itself, so it can be
                        // null when no data has arrived, together with the 14 positional integers
                        // 138 to 151 in the order given.
                        itemCarState(
                            sensorsViewModel,
                            sensorsState?.value?.sensors,
                            commands, 138, 140, 142, 144, 146, 139, 141, 143, 145, 147,
                            148, 149, 150, 151
                        )
                    }
                }
            }
        }
    }
}
