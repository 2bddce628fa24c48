/*
 * Suspends until the given modal bottom sheet has been shown.
 */
package com.cyrilix.screen

import androidx.compose.material.ModalBottomSheetState

suspend fun showCarsBottomSheet(state: ModalBottomSheetState) {
    state.show()
}
