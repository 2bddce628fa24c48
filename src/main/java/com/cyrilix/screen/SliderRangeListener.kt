/*
 * Reacts to a new range-slider value by recording which end moved, storing the range, and moving
 * the start and end map markers and their rotations to the matching timeline entries. The range
 * bounds are used as indexes into data, so they must lie within its bounds.
 */
package com.cyrilix.screen

import androidx.compose.runtime.MutableState
import com.cyrilix.coreviewmodel.data.cars.CarTimeline
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.MarkerState
import kotlin.ranges.ClosedFloatingPointRange

private class SliderRangeListener(
    private val sliderRange: MutableState<ClosedFloatingPointRange<Float>>,
    private val sliderPosition: MutableState<Float>,
    private val sliderColorState: MutableState<Int>,
    private val rotateStartState: MutableState<Float>,
    private val data: List<CarTimeline>,
    private val markerStateStart: MutableState<MarkerState>,
    private val rotateEndState: MutableState<Float>,
    private val markerStateEnd: MutableState<MarkerState>
) : (ClosedFloatingPointRange<Float>) -> Unit {
    override fun invoke(it: ClosedFloatingPointRange<Float>) {
        // Comparing against the stored range before it is replaced tells which end moved: 1 marks
        // the start, 2 the end, and if both moved, the end wins.
        if (it.start != sliderRange.value.start) {
            sliderPosition.value = it.start
            sliderColorState.value = 1
        }
        if(it.endInclusive != sliderRange.value.endInclusive) {
            sliderPosition.value = it.endInclusive
            sliderColorState.value = 2
        }
        sliderRange.value = it

        // Float bounds are truncated to indexes, so 3.7 selects data[3]; a missing course falls
        // back to 0.
        rotateStartState.value = data[it.start.toInt()].course ?: 0f
        markerStateStart.value = MarkerState(LatLng(data[it.start.toInt()].lat, data[it.start.toInt()].lng))

        rotateEndState.value = data[it.endInclusive.toInt()].course ?: 0f
        markerStateEnd.value = MarkerState(LatLng(data[it.endInclusive.toInt()].lat, data[it.endInclusive.toInt()].lng))
    }
}
