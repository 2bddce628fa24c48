/*
 * Click handler storing 99 in openViewState; repeated clicks leave it 99.
 */
package com.cyrilix.screen

import androidx.compose.runtime.MutableState

class OpenInfoView(private val openViewState: MutableState<Int>) : () -> Unit {
    override fun invoke() {
        openViewState.value = 99
    }
}
