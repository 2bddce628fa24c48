/*
 * On each emitted location, re-initialises the view model from the location held in the bottom
 * sheet state, not from the emitted value.
 */
package com.cyrilix.superapp.screen.charging

import com.cyrilix.coreviewmodel.data.swap.SealedLocationClass
import com.cyrilix.superapp.view.state.BottomSheetNavState
import com.cyrilix.viewmodel.ChargingLocationViewModel
import kotlinx.coroutines.flow.FlowCollector

internal class LocationCollector(
    private val chargingStationViewModel: ChargingLocationViewModel,
    private val bottomSheetState: BottomSheetNavState?,
) : FlowCollector<SealedLocationClass.Location> {
    override suspend fun emit(value: SealedLocationClass.Location) {
        // A null sheet state or otherState passes null to initialFun.
        chargingStationViewModel.initialFun((bottomSheetState?.otherState as SealedLocationClass.Location?))
    }
}
