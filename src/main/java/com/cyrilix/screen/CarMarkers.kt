/*
 * Draws one car icon on the Compose map, using the position and heading held in shared state, but
 * only when the timeline list has entries.
 */
package com.cyrilix.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import com.cyrilix.R
import com.cyrilix.coreviewmodel.data.cars.CarTimeline
import com.cyrilix.view.bitmapDescriptorFromVector
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.MarkerState

@Composable
fun CarMarkers(
    data: MutableList<CarTimeline>,
    markerState: MutableState<MarkerState>,
    rotateState: MutableState<Float>,
    activity: TimeMachineActivity
) {
    // An empty timeline leaves the map with no marker; the entries themselves are not read here.
    if (data.isNotEmpty())
        // Anchor 0.5, 0.5 centres the icon on its point, so the rotation turns it in place.
        Marker(
            state = markerState.value,
            anchor = Offset(0.5f, 0.5f),
            icon = bitmapDescriptorFromVector(
                activity,
                R.drawable.car_point
            ) as BitmapDescriptor,
            rotation = rotateState.value,
            // Consume the click
            onClick = {
                return@Marker true
            }
        )
}
