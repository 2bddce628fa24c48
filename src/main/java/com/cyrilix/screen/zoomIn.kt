/*
 * Returns a handler that zooms the camera in one level around its current target; fromLatLngZoom
 * resets tilt and bearing to zero.
 */
package com.cyrilix.screen

import com.google.android.gms.maps.model.CameraPosition
import com.google.maps.android.compose.CameraPositionState

fun zoomIn(cameraPositionState: CameraPositionState): () -> Unit = {
    val newCameraPosition = CameraPosition.fromLatLngZoom(
        cameraPositionState.position.target,
        cameraPositionState.position.zoom + 1
    )
    cameraPositionState.position = newCameraPosition
}
