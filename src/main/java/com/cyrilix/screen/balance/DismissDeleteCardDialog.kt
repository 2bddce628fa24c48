/*
 * Closes the delete-card dialog by setting its caller-owned flag to false.
 */
package com.cyrilix.screen.balance

import androidx.compose.runtime.MutableState

internal class DismissDeleteCardDialog(
    private val deleteCardDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        deleteCardDialog.value = false
    }
}
