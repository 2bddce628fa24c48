package com.cyrilix.screen.charging


/**
 * Same request as ConfirmStartNow, but it does not touch any dialog state.
 */
internal class StartNowRequest (private val activity: BookingActivity,
private val id: Int?,
private val rateId: Int?,
private val payment: String,
private val esmpId: String?) : Function0<Unit> {
    override fun invoke() {
        activity.bookingViewModel.startChargingSession(
            id ?: 0,
            rateId ?: 0,
            "reservation",
            payment,
            esmpId,
            activity.responseReservationNow
        )
    }

}
