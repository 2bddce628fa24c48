/*
 * Click handler storing 3 in openViewState; repeated clicks leave it 3.
 */
package com.cyrilix.screen

import androidx.compose.runtime.MutableState

class OpenClimateView(private val openViewState: MutableState<Int>) : () -> Unit {
    override fun invoke() {
        openViewState.value = 3
    }
}
