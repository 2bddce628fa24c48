/*
 * Turns the slider's index range over data into two time pairs: the exact times of the first and
 * last selected points, and a wider span that stops just short of the unselected neighbours.
 * Slider ends must be valid indices of data; empty data throws.
 */
package com.cyrilix.screen

import androidx.compose.runtime.MutableState

import com.cyrilix.coreviewmodel.data.cars.CarTimeline

import kotlin.ranges.ClosedFloatingPointRange

class TimeRangeUpdate(
    private val delTimeText: MutableState<Pair<Long, Long>>,
    private val data: List<CarTimeline>,
    private val sliderRange: MutableState<ClosedFloatingPointRange<Float>>,
    private val delTimeView: MutableState<Pair<Long, Long>>,
    private val activity: EditTimeMachineActivity,
) : () -> Unit {
    override fun invoke() {
        delTimeText.value = Pair(
            data[sliderRange.value.start.toInt()].time,
            data[sliderRange.value.endInclusive.toInt()].time
        )

        // Selection covers all points (with 5 points, slider 0..4): the span runs from the start
        // of the first point's day to the end of the last point's day.
        if (sliderRange.value.start.toInt() == 0 && sliderRange.value.endInclusive.toInt() >= data.size - 1) {
            delTimeView.value = Pair(
                activity.getStartOfDayUnixTimestamp(data[sliderRange.value.start.toInt()].time),
                activity.getEndOfDayUnixTimestamp(data[sliderRange.value.endInclusive.toInt()].time)
            )
        } else if (sliderRange.value.start.toInt() == 0) {
            // Only the start is at index 0, so the span ends one unit before the next unselected
            // point.
            delTimeView.value = Pair(
                activity.getStartOfDayUnixTimestamp(data[sliderRange.value.start.toInt()].time),
                data[sliderRange.value.endInclusive.toInt() + 1].time - 1
            )
        } else if (sliderRange.value.endInclusive.toInt() >= data.size - 1) {
            // The selection reaches the last point but not the first (slider 1..4): the span
            // starts one unit after data[0] and ends at the end of the last point's day.
            delTimeView.value = Pair(
                data[sliderRange.value.start.toInt() - 1].time + 1,
                activity.getEndOfDayUnixTimestamp(data[sliderRange.value.endInclusive.toInt()].time)
            )
        } else {
            // With 5 points and slider 1..3, the span is data[0].time + 1 to data[4].time - 1.
            delTimeView.value = Pair(
                data[sliderRange.value.start.toInt() - 1].time + 1,
                data[sliderRange.value.endInclusive.toInt() + 1].time - 1
            )
        }
    }
}
