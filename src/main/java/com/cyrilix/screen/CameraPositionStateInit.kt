/*
 * Builds the map's starting camera state, centred on the first timeline point at the given zoom.
 */
package com.cyrilix.screen

import com.cyrilix.coreviewmodel.data.cars.CarTimeline
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState

internal class CameraPositionStateInit(private val data: List<CarTimeline?>, private val zoomMap: Float): kotlin.jvm.functions.Function0<CameraPositionState> {
    override operator fun invoke() = CameraPositionState().apply {
        // An empty list centres the camera on latitude 0, longitude 0, and a null first entry
        // throws at the non-null assertion.
        position = CameraPosition.fromLatLngZoom(LatLng(if (data.isEmpty()) 0.0 else data[0]!!.lat, if (data.isEmpty()) 0.0 else data[0]!!.lng), zoomMap)
    }
}
