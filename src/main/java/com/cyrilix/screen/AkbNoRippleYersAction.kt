/*
 * Click action that runs the supplied callback first, then sets the shared time state to 2.
 */
package com.cyrilix.screen

import androidx.compose.runtime.MutableState

internal class AkbNoRippleYersAction(
    private val onYersPressed: () -> Unit,
    private val timeAKBState: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        onYersPressed()
        timeAKBState.value = 2
    }
}
