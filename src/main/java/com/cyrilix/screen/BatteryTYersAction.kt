/*
 * Calls onTYersPressed first, then sets timeTempState to 2, so the callback runs before the state
 * changes.
 */
package com.cyrilix.screen

import androidx.compose.runtime.MutableState

class BatteryTYersAction(private val onTYersPressed: () -> Unit, private val timeTempState: MutableState<Int>) : () -> Unit {
    override fun invoke() {
        onTYersPressed()
        timeTempState.value = 2
    }
}
