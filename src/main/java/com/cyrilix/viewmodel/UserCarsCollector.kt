package com.cyrilix.viewmodel

import com.cyrilix.coreviewmodel.data.user.CarsUser
import kotlinx.coroutines.flow.FlowCollector

/**
 * Replaces viewModel.cars with a new mutable copy of each emitted list, so the latest emission
 * wins.
 */
class UserCarsCollector(private val viewModel: NavigationMenuViewModel) : FlowCollector<List<CarsUser>> {
    override suspend fun emit(value: List<CarsUser>) {
        viewModel.cars = value.toMutableList()
    }
}
