/*
 * Handles the system back press for a screen with two modal bottom sheets. When both sheets are
 * hidden, it closes the activity with a fade transition. Otherwise it hides the sheets in a
 * coroutine and keeps the activity open. The callback is enabled from construction.
 */
package com.cyrilix.screen

import androidx.activity.OnBackPressedCallback
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import com.cyrilix.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Back pressed callback that handles navigation menu dismissal.
 */
class NavigationMenuBackCallback internal constructor(
    private val modalBottomSheetState: ModalBottomSheetState,
    private val carsModalBottomSheetState: ModalBottomSheetState,
    private val activity: NavigationMenuActivity,
    private val scope: CoroutineScope
) : OnBackPressedCallback(true) {

    override fun handleOnBackPressed() {
        // Both sheets must be hidden. If either one is showing, back dismisses the sheets instead
        // of leaving.
        if (modalBottomSheetState.currentValue == ModalBottomSheetValue.Hidden &&
            carsModalBottomSheetState.currentValue == ModalBottomSheetValue.Hidden
        ) {
            activity.finish()
            activity.overridePendingTransition(
                R.anim.fade_in,
                R.anim.fade_out
            )
        } else {
            // Each hide() runs inside the launched coroutine, in order, so the second sheet is
            // hidden after the first.
            scope.launch {
                modalBottomSheetState.hide()
                carsModalBottomSheetState.hide()
            }
        }
    }
}
