/*
 * Callback that resets the shared open-view state to 0 on every call.
 */
package com.cyrilix.screen

import androidx.compose.runtime.MutableState

internal class CarActivityClearOpenViewSecond(private val openViewState: MutableState<Int>) : () -> Unit {
    override fun invoke() {
        openViewState.value = 0
    }
}
