/*
 * Suspends while the given modal bottom sheet animates to shown.
 */
package com.cyrilix.screen.balance

import androidx.compose.material.ModalBottomSheetState

suspend fun showStateSheet(stateSheet: ModalBottomSheetState) {
    stateSheet
        .show()
}
