/*
 * Suspending helper that hides a modal bottom sheet, so it must be called from a coroutine.
 */
package com.cyrilix.screen

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState

@OptIn(ExperimentalMaterialApi::class)
internal suspend fun hideCarsSheet(carsModalBottomSheetState: ModalBottomSheetState) {
    carsModalBottomSheetState.hide()
}
