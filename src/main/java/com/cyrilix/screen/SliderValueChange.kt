/*
 * Handles a slider move over the car timeline by stopping playback, then moving the slider,
 * marker, heading and camera to the chosen entry. The slider value is truncated to an index into
 * data, so 3.7 shows entry 3.
 */
package com.cyrilix.screen

import androidx.compose.runtime.MutableState
import com.cyrilix.coreviewmodel.data.cars.CarTimeline
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.MarkerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SliderValueChange(
    private val startAnimate: MutableState<Boolean>,
    private val coroutineScope: CoroutineScope,
    private val sliderPosition: MutableState<Float>,
    private val rotateState: MutableState<Float>,
    private val data: MutableList<CarTimeline>,
    private val markerState: MutableState<MarkerState>,
    private val cameraStartPositionState: CameraPositionState
) : (Float) -> Unit {
    override fun invoke(p1: Float) {
        startAnimate.value = false
        coroutineScope.launch {
            // The 100 ms wait runs inside the launched coroutine, so invoke returns at once and
            // the state changes land later.
            delay(100)

            sliderPosition.value = p1
            // A missing course falls back to 0f, which gives the marker zero rotation.
            rotateState.value = data[p1.toInt()].course ?: 0f
            markerState.value = MarkerState(
                LatLng(
                    data[p1.toInt()].lat,
                    data[p1.toInt()].lng
                )
            )

            // Only recentres the camera on the entry and keeps its current zoom.
            val update = CameraUpdateFactory.newCameraPosition(
                CameraPosition.Builder()
                    .target(
                        LatLng(
                            data[p1.toInt()].lat,
                            data[p1.toInt()].lng
                        )
                    )
                    .zoom(cameraStartPositionState.position.zoom)
                    .build()
            )
            // Animates over 500 ms; animate suspends, so it must run inside the coroutine.
            cameraStartPositionState.animate(update, 500)
        }
    }
}
