/*
 * Click action that raises the camera zoom by one level and keeps its target by assigning a whole
 * new position.
 */
package com.cyrilix.screen

import com.google.android.gms.maps.model.CameraPosition
import com.google.maps.android.compose.CameraPositionState

class ZoomInCamera(private val cameraStartPositionState: CameraPositionState) : () -> Unit {
    override fun invoke() {
        cameraStartPositionState.position = CameraPosition.fromLatLngZoom(
            cameraStartPositionState.position.target,
            cameraStartPositionState.position.zoom + 1f
        )
    }
}
