/*
 * Provides a remembered renderer for ClusterAllPoint markers that draws clusters with
 * ClusterMarker.Cluster and single points with ClusterMarker.ClusterItem.
 */
package com.cyrilix.superapp.view

import androidx.compose.runtime.Composable
import com.cyrilix.superapp.di.ClusterAllPoint
import com.google.maps.android.clustering.ClusterManager

@Composable
fun ClusterMarkerRender(
    manager: ClusterManager<ClusterAllPoint>?
): ComposeUiClusterRenderer<ClusterAllPoint>? {
    // The second and third lambdas build the same ClusterItem content, and the nullable manager is
    // passed through unchanged.
    return rememberClusterRenderer(
        {
            ClusterMarker.Cluster(state = it.state)
        },
        {
            ClusterMarker.ClusterItem(clusterItem = it)
        },
        {
            ClusterMarker.ClusterItem(clusterItem = it)
        },
        manager
    )
}
