/*
 * Plays a car's recorded route on a map, one point at a time. It moves a marker and the camera
 * through the points, starting from the current slider index. Each step updates shared Compose
 * state: the slider index, the marker rotation, the marker position and the camera. Lost-signal
 * points and far-apart points (distance of 1000 or more) jump straight to the next point. Closer
 * points are stepped in small moves, with more steps at higher zoom. After the last point, a
 * coroutine launched separately resets everything to the first point.
 */
package com.cyrilix.screen

import androidx.compose.runtime.MutableState
import com.cyrilix.coreviewmodel.data.cars.CarTimeline
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.MarkerState
import kotlin.math.ceil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Suppress("CognitiveComplexMethod", "LongParameterList")
internal suspend fun timeMachineAnimation(
    startAnimate: MutableState<Boolean>,
    sliderPosition: MutableState<Float>,
    data: List<CarTimeline>,
    rotateState: MutableState<Float>,
    markerState: MutableState<MarkerState>,
    activity: TimeMachineActivity,
    cameraStartPositionState: CameraPositionState,
    coroutineScope: CoroutineScope
) {
    // The flag is read only at entry, so clearing it while the loop runs does not stop this call.
    if (!startAnimate.value) return
    // Playback that has reached the end restarts from the first point instead of doing nothing.
    if (sliderPosition.value.toInt() == data.lastIndex) {
        sliderPosition.value = 0F
    }

    data.forEachIndexed { index, item ->
        if (sliderPosition.value > index) return@forEachIndexed
        sliderPosition.value = index.toFloat()
        // A missing course rotates the marker to 0.
        rotateState.value = data[index].course ?: 0F

        val destanationMarker = LatLng(data[index].lat, data[index].lng)
        val startedMarkerPosition = markerState.value.position
        // The thresholds of 1000 and 10 below are compared against this value.
        val distanceBetweenPoints = activity.calculateDistance(startedMarkerPosition, destanationMarker)

        // The start plus the full delta equals the destination, so this branch jumps after a 500
        // ms pause and keeps the camera's zoom, tilt and bearing.
        if (item.loss) {
            delay(500)
            val deltaLat = destanationMarker.latitude - startedMarkerPosition.latitude
            val deltaLng = destanationMarker.longitude - startedMarkerPosition.longitude
            val newPosition = LatLng(
                startedMarkerPosition.latitude + deltaLat,
                startedMarkerPosition.longitude + deltaLng
            )
            markerState.value = MarkerState(newPosition)
            cameraStartPositionState.position = CameraPosition(
                newPosition,
                cameraStartPositionState.position.zoom,
                cameraStartPositionState.position.tilt,
                cameraStartPositionState.position.bearing
            )
        } else if (distanceBetweenPoints < 1000) {
            val currentZoom = cameraStartPositionState.position.zoom
            // The distance is rounded up to an int before scaling; for example, a distance of 300
            // at zoom 14 gives 300 / 4 = 75 steps.
            val ceil = ceil(distanceBetweenPoints.toDouble()).toFloat().toInt()
            // More intermediate steps the closer the camera is zoomed in
            val steps = if (distanceBetweenPoints < 10) {
                when {
                    (currentZoom <= 12F) -> ceil / 8
                    (currentZoom <= 13F) -> ceil / 4
                    (currentZoom <= 14F) -> ceil / 2
                    (currentZoom <= 15F) -> ceil
                    (currentZoom <= 16F) -> ceil * 2
                    (currentZoom <= 17F) -> ceil * 4
                    else -> ceil * 8
                }
            } else {
                when {
                    (currentZoom <= 12F) -> ceil / 14
                    (currentZoom <= 13F) -> ceil / 8
                    (currentZoom <= 14F) -> ceil / 4
                    (currentZoom <= 15F) -> ceil / 2
                    (currentZoom <= 16F) -> ceil
                    (currentZoom <= 17F) -> ceil * 2
                    else -> ceil * 4
                }
            }
            // When integer division makes steps 0, the range 1..0 is empty, so the loop does not
            // run and the marker stays put for this point.
            val deltaLat = (destanationMarker.latitude - startedMarkerPosition.latitude) / steps
            val deltaLng = (destanationMarker.longitude - startedMarkerPosition.longitude) / steps

            for (i in 1..steps) {
                val newPosition = LatLng(
                    startedMarkerPosition.latitude + deltaLat * i,
                    startedMarkerPosition.longitude + deltaLng * i
                )
                markerState.value = MarkerState(newPosition)
                // Wait until the marker state reflects the new position
                while (markerState.value.position != newPosition) {
                    delay(1)
                }
                // Only the target and zoom are carried over, so tilt and bearing come from the
                // builder rather than the current camera.
                val cameraUpdate = CameraUpdateFactory.newCameraPosition(
                    CameraPosition.Builder()
                        .target(newPosition)
                        .zoom(cameraStartPositionState.position.zoom)
                        .build()
                )
                cameraStartPositionState.move(cameraUpdate)
                // Each step waits 12 ms, so 75 steps take at least 0.9 s.
                delay(12L)
            }
        } else {
            // Distances of 1000 or more jump straight to the destination with no pause.
            val deltaLat = destanationMarker.latitude - startedMarkerPosition.latitude
            val deltaLng = destanationMarker.longitude - startedMarkerPosition.longitude
            val newPosition = LatLng(
                startedMarkerPosition.latitude + deltaLat,
                startedMarkerPosition.longitude + deltaLng
            )
            markerState.value = MarkerState(newPosition)
            cameraStartPositionState.position = CameraPosition(
                newPosition,
                cameraStartPositionState.position.zoom,
                cameraStartPositionState.position.tilt,
                cameraStartPositionState.position.bearing
            )
        }
        // The reset runs in coroutineScope, so this function returns without waiting for the 100
        // ms delay or the 500 ms camera animation.
        if (index == data.lastIndex) {
            startAnimate.value = false
            coroutineScope.launch {
                delay(100)
                rotateState.value = data[0].course ?: 0F
                // The marker, rotation and slider return to the first point before the camera
                // animates back to it.
                markerState.value = MarkerState(LatLng(data[0].lat, data[0].lng))
                sliderPosition.value = 0F
                val cameraUpdate = CameraUpdateFactory.newCameraPosition(
                    CameraPosition.Builder()
                        .target(LatLng(data[0].lat, data[0].lng))
                        .zoom(cameraStartPositionState.position.zoom)
                        .build()
                )
                cameraStartPositionState.animate(cameraUpdate, 500)
            }
        }
    }
}
