/*
 * Returns a click handler that moves the map camera to the current location state at zoom 16,
 * keeping the camera's existing tilt and bearing.
 */
package com.cyrilix.screen

import androidx.compose.runtime.MutableState
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState

/**
 * The location is read when the returned lambda runs, not when it is created, so later updates to
 * latLng are picked up.
 */
fun centerOnLatLng(
    cameraPositionState: CameraPositionState,
    latLng: MutableState<LatLng>
): () -> Unit = {
    val newCameraPosition = CameraPosition(
        latLng.value,
        16f,
        cameraPositionState.position.tilt,
        cameraPositionState.position.bearing
    )

    cameraPositionState.position = newCameraPosition
    cameraPositionState.position = CameraPosition(
        latLng.value,
        16f,
        cameraPositionState.position.tilt,
        cameraPositionState.position.bearing
    )
}
