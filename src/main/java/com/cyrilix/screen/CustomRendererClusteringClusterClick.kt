package com.cyrilix.screen

import com.cyrilix.superapp.di.ClusterAllPoint
import com.google.android.gms.maps.model.CameraPosition
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.compose.CameraPositionState
import kotlinx.coroutines.CoroutineScope

/**
 * A tapped cluster: the camera moves to it two zoom levels closer, which splits it up.
 */
@Suppress("FunctionName")
internal fun CustomRendererClusteringClusterClick(
    cluster: Cluster<ClusterAllPoint>,
    cameraStartPositionState: CameraPositionState,
): suspend CoroutineScope.() -> Unit = {
    cameraStartPositionState.position = CameraPosition.fromLatLngZoom(
        cluster.position,
        cameraStartPositionState.position.zoom + 2
    )
}
