/*
 * Function object that resets the open-view state to 0, then shows the modal bottom sheet.
 */
package com.cyrilix.screen

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class ResetAndShowSheet(
    private val openViewState: MutableState<Int>,
    private val scope: CoroutineScope,
    private val bottomSheetState: ModalBottomSheetState
) : () -> Unit {
    override fun invoke() {
        openViewState.value = 0
        // show() suspends, so it runs in a coroutine launched on the given scope.
        scope.launch { bottomSheetState.show() }
    }
}
