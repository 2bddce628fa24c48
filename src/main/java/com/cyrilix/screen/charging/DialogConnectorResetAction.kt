/*
 * Clears the two flags passed in, the dialog-reservation state and the start-item state, by
 * setting each to false.
 */
package com.cyrilix.screen.charging

import androidx.compose.runtime.MutableState

internal class DialogConnectorResetAction(
    private val dialogConnectorReservationState: MutableState<Boolean>,
    private val stateStartItem: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        dialogConnectorReservationState.value = false
        stateStartItem.value = false
    }

}
