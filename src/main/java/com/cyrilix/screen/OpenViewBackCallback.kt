/*
 * Back-press handler that clears a nonzero open-view value before it finishes the activity.
 */
package com.cyrilix.screen

import androidx.activity.OnBackPressedCallback
import androidx.compose.runtime.MutableState

class OpenViewBackCallback(
    private val openViewState: MutableState<Int>,
    private val activity: CarActivity
) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        // From 4, the first press sets 0 and the next press finishes.
        if (openViewState.value == 0) activity.finish() else openViewState.value = 0
    }
}
