package com.cyrilix.screen

import androidx.compose.runtime.MutableState

private class SetOpenView3(private val openViewState: MutableState<Int>) : () -> Unit {
    override fun invoke() {
        // Selects view 4, with the same effect as OpenSeatView.
        openViewState.value = 4
    }
}
