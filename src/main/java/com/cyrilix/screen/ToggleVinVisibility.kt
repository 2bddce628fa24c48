/*
 * Each call negates the shared Boolean state; an even number of calls restores it.
 */
package com.cyrilix.screen

import androidx.compose.runtime.MutableState

class ToggleVinVisibility(
    private val vinVisibilityState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        vinVisibilityState.value = !vinVisibilityState.value
    }
}
