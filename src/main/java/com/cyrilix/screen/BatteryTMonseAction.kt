/*
 * Calls onTMonsePressed, and only after it returns sets timeTempState to 1.
 */
package com.cyrilix.screen

import androidx.compose.runtime.MutableState

class BatteryTMonseAction(private val onTMonsePressed: () -> Unit, private val timeTempState: MutableState<Int>) : () -> Unit {
    override fun invoke() {
        onTMonsePressed()
        timeTempState.value = 1
    }
}
