/*
 * Confirms an OCPI booking: it starts a session in the view model with the booking result and the
 * status "reservation", then closes the bottom sheet and resets its state to UNKNOWN.
 */
package com.cyrilix.superapp.screen.charging

import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.charging.connector.OCPISession
import com.cyrilix.superapp.view.state.BottomSheetNavState
import com.cyrilix.superapp.view.state.StateBottom
import com.cyrilix.viewmodel.ChargingLocationViewModel

internal class OcpiBookingConfirmAction(
    private val chargingStationViewModel: ChargingLocationViewModel,
    private val ocpiBookingResult: Data<Event<OCPISession>>,
    private val bottomSheetState: BottomSheetNavState?,
) : () -> Unit {
    override fun invoke() {
        chargingStationViewModel.onStartSessionClick(
            data = ocpiBookingResult,
            status = "reservation",
        )
        // The session start always runs first; both sheet calls are skipped when bottomSheetState
        // is null.
        bottomSheetState?.closeBottomSheet()
        bottomSheetState?.updateState(StateBottom.UNKNOWN)
    }
}
