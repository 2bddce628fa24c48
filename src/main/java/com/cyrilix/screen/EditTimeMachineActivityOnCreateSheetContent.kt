/*
 * Renders the body of a bottom sheet for choosing a stretch of a car timeline to delete. It shows
 * a banner, a block of readings taken from the timeline entry at the slider position, a range
 * slider with the start and end times of the chosen range, and cancel and delete buttons. All
 * inputs arrive as Compose MutableState holders owned by the caller. Reading their values during
 * composition makes the sheet recompose when they change. The same holders go to the slider change
 * handler and the delete click handler, so those handlers and this view share one set of state.
 */
package com.cyrilix.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.coreviewmodel.data.cars.CarTimeline
import com.cyrilix.superapp.view.dpToSp
import com.cyrilix.superapp.view.getNavigationBarHeightInDp
import com.cyrilix.view.ButtonColor
import com.cyrilix.view.itemParameter
import com.google.maps.android.compose.MarkerState
import java.text.SimpleDateFormat
import kotlin.ranges.ClosedFloatingPointRange

/**
 * Callable holder for the sheet content. The constructor keeps the activity, the timeline list and
 * every state holder, so invoke() needs only the column scope it runs in.
 */
internal class EditTimeMachineActivityOnCreateSheetContent(
    private val peekHeightPx: MutableState<Int?>,
    private val carTimelines: List<CarTimeline>,
    private val activity: EditTimeMachineActivity,
    private val sliderPosition: MutableState<Float>,
    private val sliderRange: MutableState<ClosedFloatingPointRange<Float>>,
    private val sliderColorState: MutableState<Int>,
    private val rotateStartState: MutableState<Float>,
    private val markerStateStart: MutableState<MarkerState?>,
    private val rotateEndState: MutableState<Float>,
    private val markerStateEnd: MutableState<MarkerState?>,
    private val delTimeText: MutableState<Pair<Long, Long>>,
    private val delTimeView: MutableState<Pair<Long, Long>>,
) {
    @Composable
    operator fun invoke(
        bottomSheetScope: ColumnScope,
    ) {
        // The positioned callback is remembered with peekHeightPx as its key, so each
        // recomposition reuses the same callback instance while the same state holder is passed
        // in. The sheet's layout coordinates go to that handler each time the column is
        // positioned.
        val localModifier = Modifier.onGloballyPositioned(
            remember(
                peekHeightPx
            ) {
                EditTimeMachineActivityOnCreateSheetPeek(
                    peekHeightPx
                )
            }
        )
        // Outer column that stacks the banner, the readings panel, the slider block and both
        // buttons from top to start.
        Column(
            modifier = localModifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The first padding sits outside the clip and acts as a margin. The last padding sits
            // inside the rounded Fill_Primary background and spaces the text from its edge.
            Row(
                modifier = Modifier
                    .padding(horizontal = 14.dp, vertical = 8.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(6.dp))
                    .background(colorResource(R.color.Fill_Primary))
                    .padding(horizontal = 4.dp, vertical = 4.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.select_gap_you_want_delete),
                    color = colorResource(R.color.traced),
                    fontSize = dpToSp(12.dp),
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
            }
            // Only the top corners are rounded, so the bottom of this panel meets the slider box
            // below. That box uses the same Fill_Primary background and shows no seam.
            Column(
                modifier = Modifier
                    .clip(
                        RoundedCornerShape(
                            topStart = 22.dp,
                            topEnd = 22.dp,
                            bottomEnd = 0.dp,
                            bottomStart = 0.dp
                        )
                    )
                    .background(colorResource(R.color.Fill_Primary))
                    .padding(top = 28.dp)
                    .padding(horizontal = 24.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Each reading comes from the entry at sliderPosition.value.toInt(), and toInt()
                // truncates, so a position of 3.7 shows entry 3. An empty list shows "-" without
                // indexing. A null speed is passed as the string "-" into the kmj format.
                itemParameter(
                    stringResource(
                        id = R.string.speed
                    ),
                    if (carTimelines.isEmpty()) "-" else stringResource(
                        id = R.string.kmj,
                        *arrayOf(
                            (carTimelines[sliderPosition.value.toInt()].speed)
                                ?: "-"
                        )
                    ),
                    colorResource(R.color.grey)
                )
                // Same lookup as speed. A null odometer is formatted into the km resource as "-".
                itemParameter(
                    stringResource(
                        R.string.mileage
                    ),
                    if (carTimelines.isEmpty()) "-" else stringResource(
                        R.string.km,
                        *arrayOf(
                            (carTimelines[sliderPosition.value.toInt()].odometer)
                                ?: "-"
                        )
                    ),
                    colorResource(R.color.grey)
                )
                // The explicit Any type lets either the battery value or the "-" fallback fill the
                // percent format argument.
                itemParameter(
                    stringResource(
                        R.string.charging_title
                    ),
                    if (carTimelines.isEmpty()) "-" else stringResource(
                        R.string.percent_now,
                        *arrayOf<Any>(
                            (carTimelines[sliderPosition.value.toInt()].battery)
                                ?: "-"
                        )
                    ),
                    colorResource(R.color.grey)
                )
                // The engine code is mapped as 0 for off and 1 for on. Any other value shows "-".
                itemParameter(
                    stringResource(
                        R.string.ignition
                    ),
                    if (carTimelines.isEmpty()) "-" else carTimelines[sliderPosition.value.toInt()].engine.let {
                        if (it == 0) stringResource(R.string.off) else (if (it == 1) stringResource(R.string.on) else "-")
                    },
                    colorResource(R.color.grey)
                )
                // Charging code mapping follows the same pattern: 0 is not charging, 1 is
                // charging, anything else is "-".
                itemParameter(
                    stringResource(
                        R.string.charging_status
                    ),
                    if (carTimelines.isEmpty()) "-" else carTimelines[sliderPosition.value.toInt()].charging.let {
                        if (it == 0) stringResource(R.string.not_charging) else (if (it == 1) stringResource(
                            R.string.charging
                        ) else "-")
                    },
                    colorResource(R.color.grey)
                )
                // Central lock code mapping: 0 is unblocked, 1 is blocked, anything else is "-".
                itemParameter(
                    stringResource(
                        R.string.central_lock
                    ),
                    if (carTimelines.isEmpty()) "-" else carTimelines[sliderPosition.value.toInt()].czStatus.let {
                        if (it == 0) stringResource(R.string.unblocked) else (if (it == 1) stringResource(
                            R.string.blocked
                        ) else "-")
                    },
                    colorResource(R.color.grey)
                )
            }
            // The slider's value range 0..size-1 and the date lookups both index the list, so this
            // block is composed only when there is at least one entry. For 5 entries the slider
            // spans 0f..4f, one unit per entry index.
            if (!carTimelines.isEmpty()) {
                // The outer box keeps the Fill_Primary background running under the slider. Its
                // content is aligned to the bottom center.
                Box(
                    modifier = Modifier.background(
                        colorResource(
                            R.color.Fill_Primary
                        )
                    ),
                    contentAlignment = Alignment.BottomCenter
                ) {
                    // Holds the slider, lifted 5.dp from the bottom of the outer box.
                    Box(
                        modifier = Modifier.padding(bottom = 5.dp),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // The slider receives the current selected range and the colour state. Its
                        // change handler is built from the range, position, colour, rotation and
                        // marker state holders plus the list, so slider moves reach the map
                        // markers through that handler. The last argument bounds the slider to
                        // valid list indices.
                        activity.CustomSlider(
                            sliderRange.value,
                            sliderColorState,
                            EditTimeMachineActivityOnCreateSliderChange(
                                sliderRange,
                                sliderPosition,
                                sliderColorState,
                                rotateStartState,
                                carTimelines,
                                markerStateStart,
                                rotateEndState,
                                markerStateEnd
                            ),
                            Modifier.padding(horizontal = 4.dp),
                            0.toFloat()..(carTimelines.size - 1).toFloat()
                        )
                    }
                    // Date row under the slider. The start time of the selected range sits at the
                    // left and the end time at the right.
                    Row(
                        modifier = Modifier.padding(horizontal = 24.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Builds a formatter from a pattern held in string resources, using the
                        // device's default locale. It is recreated on every recomposition of this
                        // row. The time is converted to Long before the multiply, so the
                        // millisecond value is computed in 64 bits. For example, 1,700,000,000 ×
                        // 1000 would not fit in an Int.
                        val simpleDateFormat =
                            SimpleDateFormat(activity.getString(R.string.dd_mm_yyyy_hh_mm))
                        // Timeline times are in seconds
                        androidx.compose.material3.Text(
                            text = simpleDateFormat.format(
                                carTimelines[sliderRange.value.start.toInt()].time
                                    .toLong() * 1000
                            ),
                            modifier = Modifier,
                            color = colorResource(R.color.grey),
                            fontSize = dpToSp(12.dp)
                        )
                        // The weighted spacer takes all width left between the two texts, which
                        // pushes the end date to the right edge.
                        Spacer(
                            modifier = Modifier
                                .fillMaxWidth()
                                .weight(1f)
                        )
                        // Formats the entry at the truncated end of the selected range, with the
                        // same pattern and the same seconds-to-milliseconds conversion as the
                        // start date.
                        val simpleDateFormat2 =
                            SimpleDateFormat(activity.getString(R.string.dd_mm_yyyy_hh_mm))
                        androidx.compose.material3.Text(
                            text = simpleDateFormat2.format(
                                carTimelines[sliderRange.value.endInclusive.toInt()].time
                                    .toLong() * 1000
                            ),
                            modifier = Modifier,
                            color = colorResource(R.color.grey),
                            fontSize = dpToSp(12.dp)
                        )
                    }
                }
            }
            // Cancel closes the activity directly. Nothing is passed back, so no deletion takes
            // place.
            ButtonColor(
                buttonColor = R.color.button_colorless,
                textColor = R.color.button_color,
                modifier = Modifier
                    .padding(
                        start = 16.dp,
                        top = 28.dp,
                        end = 16.dp,
                        bottom = 12.dp
                    )
                    .fillMaxWidth(),
                null,
                text = stringResource(R.string.cancel),
                onClick = { activity.finish() }
            )
            // The bottom padding equals the navigation bar height, which keeps the button above
            // the system bar. The click handler receives the list, the selected range, the
            // activity and both delTimeText and delTimeView holders, so it acts on the range
            // chosen with the slider at the moment of the click.
            ButtonColor(
                buttonColor = R.color.button_color,
                textColor = R.color.button_colorless,
                modifier = Modifier
                    .padding(
                        start = 16.dp,
                        end = 16.dp,
                        bottom = getNavigationBarHeightInDp(activity)
                    )
                    .fillMaxWidth(),
                null,
                text = stringResource(R.string.del_date),
                style = TextStyle(
                    fontSize = dpToSp(17.dp),
                    fontWeight = FontWeight(600),
                    lineHeight = dpToSp(22.dp)
                ),
                onClick = EditTimeMachineActivityOnCreateDeleteClick(
                    delTimeText,
                    carTimelines,
                    sliderRange,
                    delTimeView,
                    activity
                )
            )
        }
    }
}
