package com.cyrilix.screen

class TimerReservationScreenStartAction(
    private val activity: TimerReservationOCPIActivity
) : () -> Unit {
    /**
     * Requests an OCPI charging session for the reserved connector, passing 0 when no connector id
     * exists, with the "starting" status and the activity's responseOCPI.
     */
    override fun invoke() {
        activity.bookingViewModel.startOCPIChargingSession(
            activity.stateAppReservation.value?.connector?.id ?: 0,
            "starting",
            activity.responseOCPI
        )
    }

}
