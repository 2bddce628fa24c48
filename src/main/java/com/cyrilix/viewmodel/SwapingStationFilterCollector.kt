/*
 * Switches the map to swapping points only: each item not flagged isSwappingPoint is removed from
 * the cluster manager and viewModel.items, the map is reclustered, and then getSwappingList
 * requests the swapping-point list into swappingPoint.
 */
package com.cyrilix.viewmodel

import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.SwappingPoint
import com.cyrilix.superapp.di.ClusterAllPoint
import com.google.maps.android.clustering.ClusterManager
import kotlinx.coroutines.flow.FlowCollector

class SwapingStationFilterCollector(private val viewModel: NavigationMenuViewModel, private val swappingPoint: Data<Event<List<SwappingPoint>>>) : FlowCollector<ClusterManager<ClusterAllPoint>?> {
    override suspend fun emit(value: ClusterManager<ClusterAllPoint>?) {
        val notSwappingItems = mutableListOf<ClusterAllPoint>()
        viewModel.items.forEach {
            if (!it.isSwappingPoint) notSwappingItems.add(it)
        }
        // clusterItems is emptied completely, including swapping points that stay in the manager.
        viewModel.clusterItems.clear()
        value?.removeItems(notSwappingItems)
        viewModel.items.removeAll(notSwappingItems)
        value?.cluster()
        // The list request runs only after reclustering, once the other markers are gone.
        viewModel.getSwappingList(swappingPoint)
    }
}
