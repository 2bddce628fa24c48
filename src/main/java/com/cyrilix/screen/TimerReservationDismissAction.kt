package com.cyrilix.screen

import androidx.compose.runtime.MutableState

class TimerReservationDismissAction(
    private val stateClose: MutableState<Boolean>
) : Function0<Unit> {
    /**
     * Only hides the dialog; the reservation and any session are left as they are. No booking
     * call or navigation happens.
     */
    override operator fun invoke() {
        stateClose.value = false
    }
}
