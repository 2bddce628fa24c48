/*
 * Passes the cluster manager to the navigation view model and installs the given renderer on it,
 * but only when that renderer differs from the current one.
 */
package com.cyrilix.screen

import com.cyrilix.superapp.di.ClusterAllPoint
import com.cyrilix.superapp.view.ComposeUiClusterRenderer
import com.google.maps.android.clustering.ClusterManager

internal class CustomRendererClusteringRenderer(
    private val clusterManager: ClusterManager<ClusterAllPoint>?,
    private val renderer: ComposeUiClusterRenderer<ClusterAllPoint>?,
    private val activity: NavigationMenuActivity
) : () -> Unit {
    override fun invoke() {
        // A repeat call after the renderer is installed finds the two equal and does nothing.
        if (clusterManager?.renderer != renderer) {
            activity.navigationMenuViewModel.updateClusterManager(clusterManager!!)
            if (renderer != null) {
                clusterManager.setRenderer(renderer)
            }
        }
    }

}
