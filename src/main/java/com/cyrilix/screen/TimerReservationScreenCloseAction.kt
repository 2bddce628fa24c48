/*
 * Marks the shared close state true when invoked as a no-argument callback.
 */
package com.cyrilix.screen

import androidx.compose.runtime.MutableState

class TimerReservationScreenCloseAction (
    private val stateClose : MutableState<Boolean>
)  : () -> Unit {
    override fun invoke() {
        stateClose.value = true
    }

}
