/*
 * Zooms the map camera in by one level, keeping its target, by assigning a new position.
 */
package com.cyrilix.screen

import com.google.android.gms.maps.model.CameraPosition
import com.google.maps.android.compose.CameraPositionState

private class ZoomInCameraAction(
    private val cameraStartPositionState: CameraPositionState,
) : () -> Unit {
    override fun invoke() {
        // Tilt and bearing reset to 0; for example, zoom 12 becomes 13.
        cameraStartPositionState.position = CameraPosition.fromLatLngZoom(
            cameraStartPositionState.position.target,
            cameraStartPositionState.position.zoom + 1f
        )
    }
}
