/*
 * Calls onBYersPressed and only afterwards sets timeBatteryState to 2, so the callback runs before
 * the state changes.
 */
package com.cyrilix.screen

import androidx.compose.runtime.MutableState

class BatteryBYersAction(private val onBYersPressed: () -> Unit, private val timeBatteryState: MutableState<Int>) : () -> Unit {
    override fun invoke() {
        onBYersPressed()
        timeBatteryState.value = 2
    }
}
