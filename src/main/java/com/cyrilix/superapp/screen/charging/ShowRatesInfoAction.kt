/*
 * A click callback that runs the view model's rates handling and then switches the bottom sheet to
 * the INFO_CHARGING state.
 */
package com.cyrilix.superapp.screen.charging

import com.cyrilix.superapp.view.state.BottomSheetNavState
import com.cyrilix.superapp.view.state.StateBottom
import com.cyrilix.viewmodel.ChargingLocationViewModel

class ShowRatesInfoAction(
    private val chargingStationViewModel: ChargingLocationViewModel,
    private val bottomSheetState: BottomSheetNavState?,
) : () -> Unit {
    override fun invoke() {
        chargingStationViewModel.onShowRatesClick()
        // Skipped when bottomSheetState is null; the rates call still runs.
        bottomSheetState?.updateState(StateBottom.INFO_CHARGING)
    }
}
