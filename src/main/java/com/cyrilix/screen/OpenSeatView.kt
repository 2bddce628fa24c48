/*
 * Click handler storing 4 in openViewState; repeated clicks leave it 4.
 */
package com.cyrilix.screen

import androidx.compose.runtime.MutableState

class OpenSeatView(private val openViewState: MutableState<Int>) : () -> Unit {
    override fun invoke() {
        openViewState.value = 4
    }
}
