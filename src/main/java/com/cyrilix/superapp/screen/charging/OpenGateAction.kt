/*
 * A click callback that opens a location's gate: it first sets the shared background colour state
 * to Fill_Primary, then asks the view model to open the first gate of the location.
 */
package com.cyrilix.superapp.screen.charging

import androidx.compose.runtime.MutableState
import com.cyrilix.R
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.data.charging.GateState
import com.cyrilix.coreviewmodel.data.swap.SealedLocationClass
import com.cyrilix.viewmodel.ChargingLocationViewModel

class OpenGateAction(
    private val location: SealedLocationClass.Location,
    private val chargingStationViewModel: ChargingLocationViewModel,
    private val gateState: Data.DataItem<GateState>,
    private val backgroundColorIdDelegate: MutableState<Int>,
) : () -> Unit {
    override fun invoke() {
        // Writing the MutableState lets any composable reading it pick up the new colour.
        backgroundColorIdDelegate.value = R.color.Fill_Primary
        // first() throws NoSuchElementException when the location has no gates, after the colour
        // has already been changed.
        val gateId = location.gates.first().id
        val stationId = location.id
        chargingStationViewModel.openGate(gateState, stationId, gateId)
    }
}
