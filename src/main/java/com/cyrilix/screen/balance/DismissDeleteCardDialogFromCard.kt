/*
 * Sets the delete-card dialog flag to false; DeleteCardButtons uses it for its right button.
 */
package com.cyrilix.screen.balance

import androidx.compose.runtime.MutableState

internal class DismissDeleteCardDialogFromCard(
    private val deleteCardDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        deleteCardDialog.value = false
    }
}
