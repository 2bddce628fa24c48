/*
 * Sends the open-gate request for the location's gate through the activity's view model, with the
 * result going to the activity's gateState.
 */
package com.cyrilix.screen.charging

import androidx.compose.runtime.MutableState
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.data.charging.location.Location

internal class OpenBarrierAction(
    private val activity: LocationChargingActivity,
    private val location: MutableState<Location>
) : Function0<Unit> {
    /**
     * Reads location at click time, so the current value is used.
     */
    override fun invoke() {
        // Uses the first entry of the gates list, so the location needs at least one gate when
        // this is clicked.
        activity.chargingLocationViewModel.openGate(
            activity.gateState,
            location.value.id,
            location.value.gates[0].id
        )
    }
}
