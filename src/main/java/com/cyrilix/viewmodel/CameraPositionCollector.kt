/*
 * Forwards every emitted camera position to viewModel.updateClusterItems, so each camera change
 * starts a cluster update.
 */
package com.cyrilix.viewmodel

import com.google.android.gms.maps.model.CameraPosition
import kotlinx.coroutines.flow.FlowCollector

class CameraPositionCollector(private val viewModel: NavigationMenuViewModel) : FlowCollector<CameraPosition> {
    override suspend fun emit(value: CameraPosition) {
        viewModel.updateClusterItems(value)
    }
}
