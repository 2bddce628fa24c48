/*
 * Callback that sets the shared open-view state to 5 on every call.
 */
package com.cyrilix.screen

import androidx.compose.runtime.MutableState

internal class CarActivityShowOpenView(private val openViewState: MutableState<Int>) : () -> Unit {
    override fun invoke() {
        openViewState.value = 5
    }
}
