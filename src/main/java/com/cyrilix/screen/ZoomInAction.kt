/*
 * Raises the camera zoom by one level around its current target, setting the position at once
 * without animation, e.g. 12 becomes 13.
 */
package com.cyrilix.screen

import com.google.android.gms.maps.model.CameraPosition
import com.google.maps.android.compose.CameraPositionState

class ZoomInAction(
    private val cameraStartPositionState: CameraPositionState
) : () -> Unit {
    override fun invoke() {
        cameraStartPositionState.position = CameraPosition.fromLatLngZoom(
            cameraStartPositionState.position.target,
            cameraStartPositionState.position.zoom + 1
        )
    }
}
