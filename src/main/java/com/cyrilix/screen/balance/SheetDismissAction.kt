/*
 * Closes the bottom sheet when invoked as a plain function. It sets the integer sheet state to 0,
 * hides the modal sheet in a coroutine, then asks the activity to reload payments.
 */
package com.cyrilix.screen.balance

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SheetDismissAction(
    private val sheetState: MutableState<Int>,
    private val scope: CoroutineScope,
    private val activity: BalanceActivity,
    private val sheetTopState: ModalBottomSheetState
) :
    () -> Unit {
    override fun invoke() {
        sheetState.value = 0
        // hide() suspends, so it is launched; getPayments() is then called without waiting for the
        // hide to finish.
        scope.launch { sheetTopState.hide() }
        activity.getPayments()
    }
}
