/*
 * Click action that runs the supplied callback first, then sets the shared time state to 1.
 */
package com.cyrilix.screen

import androidx.compose.runtime.MutableState

internal class AkbNoRippleMonseAction(
    private val onMonsePressed: () -> Unit,
    private val timeAKBState: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        onMonsePressed()
        timeAKBState.value = 1
    }
}
