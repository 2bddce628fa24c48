/*
 * Forwards a start-charging request to the activity's booking view model. It passes the reserved
 * connector's id (0 when absent), a fixed "starting" string, and the activity's reservation
 * response holder cast to the expected type.
 */
package com.cyrilix.screen

import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.charging.StartChargingSession

internal class TimerReservationStartAction(
    private val activity: TimerReservationActivity
) : () -> Unit {

    override fun invoke() {
        activity.bookingViewModel.startChargingSession(
            activity.stateReservation.value?.connector?.id?:0,
            "starting",
            activity.responseReservationNow as Data<Event<StartChargingSession>>
        )
    }
}
