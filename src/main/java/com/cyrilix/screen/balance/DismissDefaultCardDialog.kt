/*
 * Closes the default-card dialog by setting its caller-owned flag to false.
 */
package com.cyrilix.screen.balance

import androidx.compose.runtime.MutableState

internal class DismissDefaultCardDialog(
    private val defaultCardDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        defaultCardDialog.value = false
    }
}
