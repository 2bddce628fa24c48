/*
 * Syncs the cluster manager with the camera view: after viewModel.computeClusters, tracked items
 * outside the view are removed and items that came into view are added, judged by
 * viewModel.isInView with the camera position fixed at construction. viewModel.clusterItems and
 * the manager change in step, and the run time is logged.
 */
package com.cyrilix.viewmodel

import android.util.Log
import com.cyrilix.superapp.di.ClusterAllPoint
import com.google.android.gms.maps.model.CameraPosition
import com.google.maps.android.clustering.ClusterManager
import kotlinx.coroutines.flow.FlowCollector

class UpdateClusterItemsCollector(private val viewModel: NavigationMenuViewModel, private val cameraPosition: CameraPosition) : FlowCollector<ClusterManager<ClusterAllPoint>?> {
    override suspend fun emit(value: ClusterManager<ClusterAllPoint>?) {
        val t = System.currentTimeMillis()
        viewModel.computeClusters()
        // Example: tracked {A}, items {A, B}, only B in view: A is removed, B is added, isMod
        // becomes true and the map reclusters.
        var isMod = false
        // The hash-set snapshot gives fast contains checks and is kept current below.
        val clusterList = HashSet(viewModel.clusterItems)
        val itemsForDel = mutableListOf<ClusterAllPoint>()
        clusterList.forEach {
            val isClusterInView = viewModel.isInView(cameraPosition, it)
            if (!isClusterInView) itemsForDel.add(it)
        }
        viewModel.clusterItems.removeAll(itemsForDel)
        value?.removeItems(itemsForDel)
        if (itemsForDel.isNotEmpty()) isMod = true
        clusterList.removeAll(itemsForDel)
        viewModel.items.forEach {
            val isAddedClusterItems = clusterList.contains(it)
            if (!isAddedClusterItems && viewModel.isInView(cameraPosition, it)) {
                viewModel.clusterItems.add(it)
                value?.addItem(it)
                // Adding to the snapshot stops an item listed twice in items from being added
                // twice.
                clusterList.add(it)
                isMod = true
            }
        }

        // Reclustering is skipped when no item was added or removed.
        if (isMod) {
            Log.d("updateCPerforma", "compu ${viewModel.items.size} ")
            value?.cluster()
        }
        val r = System.currentTimeMillis()
        Log.d("updateCPerformance", "computeClusters заняла ${r -t} миллисекунд")
    }
}
