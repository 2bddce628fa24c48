/*
 * Drops every item whose type is 2 from viewModel.items, viewModel.clusterItems and the emitted
 * cluster manager, then reclusters the map.
 */
package com.cyrilix.viewmodel

import com.cyrilix.superapp.di.ClusterAllPoint
import com.google.maps.android.clustering.ClusterManager
import kotlinx.coroutines.flow.FlowCollector

class DelOtherClusterItemsCollector(private val viewModel: NavigationMenuViewModel) : FlowCollector<ClusterManager<ClusterAllPoint>?> {
    override suspend fun emit(value: ClusterManager<ClusterAllPoint>?) {
        // Matches are collected first because removing them inside the forEach would change items
        // while it is being iterated.
        val notSwappingItems = mutableListOf<ClusterAllPoint>()
        viewModel.items.forEach {
            if (it.type == 2) notSwappingItems.add(it)
        }
        viewModel.clusterItems.removeAll(notSwappingItems)
        // A null manager skips only the map calls; the two view-model lists are still pruned.
        value?.removeItems(notSwappingItems)
        viewModel.items.removeAll(notSwappingItems)
        value?.cluster()
    }
}
