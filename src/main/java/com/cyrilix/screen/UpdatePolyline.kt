/*
 * Rebuilds the polyline from the timeline entries the slider range covers, both ends included,
 * flagging each point true unless that entry is marked as a loss.
 */
package com.cyrilix.screen

import androidx.compose.runtime.MutableState
import com.cyrilix.coreviewmodel.data.cars.CarTimeline
import com.google.android.gms.maps.model.LatLng
import kotlin.ranges.ClosedFloatingPointRange

private fun updatePolyline(listPolyline: MutableState<List<Pair<Boolean,LatLng>>>, data: List<CarTimeline>, sliderRange: MutableState<ClosedFloatingPointRange<Float>>){
    // Adding 1 is needed because subList excludes its end index.
    listPolyline.value = data.subList(sliderRange.value.start.toInt(), sliderRange.value.endInclusive.toInt() + 1).map {
        return@map Pair(!it.loss,LatLng(it.lat, it.lng))
    }
}
