/*
 * Function object that shows the modal bottom sheet and leaves the open-view state unchanged.
 */
package com.cyrilix.screen

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class ShowSheet(
    private val scope: CoroutineScope,
    private val bottomSheetState: ModalBottomSheetState
) : () -> Unit {
    override fun invoke() {
        // show() is a suspend call, so it is launched on the given scope.
        scope.launch { bottomSheetState.show() }
    }
}
