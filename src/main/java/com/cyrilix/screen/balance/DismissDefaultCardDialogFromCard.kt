/*
 * Sets the default-card dialog flag to false; DefaultCardButtons uses it for its right button.
 */
package com.cyrilix.screen.balance

import androidx.compose.runtime.MutableState

internal class DismissDefaultCardDialogFromCard(
    private val defaultCardDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        defaultCardDialog.value = false
    }
}
