/*
 * Callback that opens the country selection dialog by setting the shared flag to true.
 */
package com.cyrilix.screen.auth

import androidx.compose.runtime.MutableState

class OpenCountrySelectionAction(
    private val showCountrySelectionDialogState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showCountrySelectionDialogState.value = true
    }
}
