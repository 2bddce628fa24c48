/*
 * Click handler storing 5 in openViewState; repeated clicks leave it 5.
 */
package com.cyrilix.screen

import androidx.compose.runtime.MutableState

class OpenAkbView(private val openViewState: MutableState<Int>) : () -> Unit {
    override fun invoke() {
        openViewState.value = 5
    }
}
