/*
 * Click handler storing 2 in openViewState; repeated clicks leave it 2.
 */
package com.cyrilix.screen

import androidx.compose.runtime.MutableState

class OpenBatteryView(private val openViewState: MutableState<Int>) : () -> Unit {
    override fun invoke() {
        openViewState.value = 2
    }
}
