package com.cyrilix.screen

/**
 * Passes back navigation around as a plain () -> Unit, routed through onBackPressed.
 */
internal class TimerReservationBackAction(
    private val activity: TimerReservationActivity,
) : Function0<Unit> {
    /**
     * Leaves the timer reservation screen as on a back press.
     */
    override fun invoke() {
        activity.onBackPressed()
    }
}
