/*
 * Click handler storing 1 in openViewState; repeated clicks leave it 1.
 */
package com.cyrilix.screen

import androidx.compose.runtime.MutableState

class OpenMapView(private val openViewState: MutableState<Int>) : () -> Unit {
    override fun invoke() {
        openViewState.value = 1
    }
}
