/*
 * Passes the card id held in selectedCardId to activity.setDefault, reading it at click time
 * rather than construction.
 */
package com.cyrilix.screen.balance

import androidx.compose.runtime.MutableState

internal class SetDefaultCard(
    private val activity: BalanceActivity,
    private val selectedCardId: MutableState<Int>,
) : () -> Unit {
    override fun invoke() {
        activity.setDefault(selectedCardId.value)
    }
}
