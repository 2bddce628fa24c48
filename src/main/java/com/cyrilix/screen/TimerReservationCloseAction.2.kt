package com.cyrilix.screen

import androidx.compose.runtime.MutableState

internal class TimerReservationCloseAction(
    private val stateClose: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        // Only raises the flag; whoever observes stateClose does the actual closing.
        stateClose.value = true
    }
}
