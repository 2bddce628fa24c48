/*
 * Draws a car route on a Compose Google map: two centred car markers whose positions and rotations
 * come from caller-owned state, one polyline through every route point, and a separate pale
 * polyline for each run of points flagged false. Reading the state values inside invoke makes the
 * map redraw when the caller changes them. Nothing is drawn while data is empty, even if the route
 * list has points.
 */
package com.cyrilix.screen

import android.content.Context

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.res.colorResource

import com.cyrilix.R
import com.cyrilix.coreviewmodel.data.cars.CarTimeline
import com.cyrilix.view.bitmapDescriptorFromVector
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.MarkerState
import com.google.maps.android.compose.Polyline

class CarRouteContent(
    private val data: List<CarTimeline>,
    private val markerStateStart: MutableState<MarkerState>,
    private val rotateStartState: MutableState<Float>,
    private val activity: EditTimeMachineActivity,
    private val markerStateEnd: MutableState<MarkerState>,
    private val rotateEndState: MutableState<Float>,
    private val listPolyline: MutableState<List<Pair<Boolean, LatLng>>>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        if (data.isNotEmpty()) {
            Marker(
                state = markerStateStart.value,
                rotation = rotateStartState.value,
                anchor = Offset(0.5f, 0.5f),
                icon = bitmapDescriptorFromVector(activity as Context, R.drawable.car_point) as BitmapDescriptor,
                onClick = IgnoreMarkerClickA,
            )
            // The end marker uses the same icon and centred anchor as the start marker and differs
            // only in the state it reads.
            Marker(
                state = markerStateEnd.value,
                rotation = rotateEndState.value,
                anchor = Offset(0.5f, 0.5f),
                icon = bitmapDescriptorFromVector(activity as Context, R.drawable.car_point) as BitmapDescriptor,
                onClick = IgnoreMarkerClickB,
            )

            // Holds the run being built; flagged points close it and a new list starts.
            var currentPolyline = mutableListOf<LatLng>()
            var polylines = mutableListOf<List<LatLng>>()

            // Group non-flagged points (with their neighbours) into separate highlighted segments
            for (i in listPolyline.value.indices) {

                // An unflagged point opening a group adds its previous point and itself; every
                // unflagged point then adds its next point, so the group follows route order.
                if (!listPolyline.value[i].first) {
                    // Example with flags [true, false, false, true] and points p0..p3: at i=1 the
                    // run starts with p0 and p1, then adds p2; at i=2 it adds p3; at i=3 the run
                    // [p0, p1, p2, p3] is closed.
                    if (currentPolyline.isEmpty()) {
                        // The first point has no predecessor, so a run starting at index 0 begins
                        // with that point.
                        if (i - 1 >= 0) {
                            currentPolyline.add(listPolyline.value[i - 1].second)
                        }
                        currentPolyline.add(listPolyline.value[i].second)
                    }
                    // The last point has no successor, so a run ending there stops at that point.
                    if (listPolyline.value.lastIndex >= (i + 1)) {
                        currentPolyline.add(listPolyline.value[i + 1].second)
                    }
                } else if (currentPolyline.isNotEmpty()) {
                    polylines.add(currentPolyline.toList())
                    currentPolyline = mutableListOf()
                }
            }
            // A run reaching the end of the list has no flagged point after it to close it, so it
            // is added here.
            if (currentPolyline.isNotEmpty()) {
                polylines.add(currentPolyline.toList())
            }

            // Writes each segment to standard output.
            polylines.forEachIndexed { index, polyline ->
                println("Список $index: $polyline")
            }

            // The full route uses the root colour and is built from every point, whatever its
            // flag.
            Polyline(
                listPolyline.value.map { it.second },
                color = colorResource(R.color.root),
            )

            // Each run gets its own pale polyline, so runs split by flagged points are not joined.
            polylines.forEach { polyline ->
                Polyline(
                    polyline,
                    color = colorResource(R.color.pale_root),
                )
            }
        }
    }
}
