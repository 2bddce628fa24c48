/*
 * A no-argument callback that tells the view model to dismiss the description dialog when invoked.
 */
package com.cyrilix.superapp.screen.charging

import com.cyrilix.viewmodel.ChargingLocationViewModel

private class DismissDescriptionDialogAction(
    private val chargingStationViewModel: ChargingLocationViewModel,
) : () -> Unit {
    override fun invoke() = chargingStationViewModel.onDismissDescriptionDialog()
}
