package com.cyrilix.screen

import androidx.compose.runtime.MutableState

class TimerReservationDismissAction(
    private val stateClose: MutableState<Boolean>
) : () -> Unit {
    /**
     * This only hides the dialog. No booking call or navigation happens.
     */
    override fun invoke() {
        stateClose.value = false
    }
}
