/*
 * Each call flips the shared Boolean state, so two calls restore the original.
 */
package com.cyrilix.screen

import androidx.compose.runtime.MutableState

class ToggleNumberVisibility(
    private val numberVisibilityState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        numberVisibilityState.value = !numberVisibilityState.value
    }
}
