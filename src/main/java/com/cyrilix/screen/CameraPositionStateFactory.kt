/*
 * Builds a new map camera state on each call, centred on latitude and longitude 0,0 at zoom level
 * 2.
 */
package com.cyrilix.screen

import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState

internal class CameraPositionStateFactory : () -> CameraPositionState {
    override fun invoke() = CameraPositionState().apply {
        position = CameraPosition.fromLatLngZoom(LatLng(0.0, 0.0), 2f)
    }
}
