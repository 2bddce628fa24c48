/*
 * Function object that resets the shared open-view state to 0 when invoked.
 */
package com.cyrilix.screen

import androidx.compose.runtime.MutableState

private class SetOpenView7(private val openViewState: MutableState<Int>) : () -> Unit {
    override fun invoke() {
        openViewState.value = 0
    }
}
