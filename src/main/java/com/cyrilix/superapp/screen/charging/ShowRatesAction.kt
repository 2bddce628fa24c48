/*
 * A no-argument callback that forwards a rates click to the view model's onShowRatesClick.
 */
package com.cyrilix.superapp.screen.charging

import com.cyrilix.viewmodel.ChargingLocationViewModel

class ShowRatesAction(
    private val chargingStationViewModel: ChargingLocationViewModel,
) : () -> Unit {
    override fun invoke() = chargingStationViewModel.onShowRatesClick()
}
