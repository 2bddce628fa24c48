/*
 * Confirms starting charging right away. It asks bookingViewModel to start a session with the
 * literal "reservation", sends a null id or rateId as 0, puts the result into
 * responseReservationNow, then closes the start-now dialog.
 */
package com.cyrilix.screen.charging

import androidx.compose.runtime.MutableState

internal class ConfirmStartNow (private val activity: BookingActivity,
private val id: Int?,
private val rateId: Int?,
private val payment: String,
private val esmpId: String?,
private val stateStartNow: MutableState<Boolean>)
    : Function0<Unit> {
    override fun invoke() {
        activity.bookingViewModel.startChargingSession(
            id ?: 0,
            rateId ?: 0,
            "reservation",
            payment,
            esmpId,
            activity.responseReservationNow
        )
        stateStartNow.value = false
    }

}
