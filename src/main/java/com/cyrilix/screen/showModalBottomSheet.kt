/*
 * Opens the given modal bottom sheet; it suspends, so call it from a coroutine.
 */
package com.cyrilix.screen

import androidx.compose.material.ModalBottomSheetState

suspend fun showModalBottomSheet(modalBottomSheetState: ModalBottomSheetState) {
    modalBottomSheetState.show()
}
