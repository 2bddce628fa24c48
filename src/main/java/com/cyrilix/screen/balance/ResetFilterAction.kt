/*
 * Clears the payment filter. It sets the sheet mode to 0, hides the top sheet in the given scope
 * and calls getPayments with no arguments.
 */
package com.cyrilix.screen.balance

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ResetFilterAction(
    private val sheetState: MutableState<Int>,
    private val scope: CoroutineScope,
    private val activity: BalanceActivity,
    private val sheetTopState: ModalBottomSheetState
) : () -> Unit {
    override fun invoke() {
        sheetState.value = 0
        scope.launch { sheetTopState.hide() }
        activity.getPayments()
    }
}
