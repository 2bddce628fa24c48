/*
 * Click action that runs the supplied callback first, then sets the shared battery time state to
 * 0.
 */
package com.cyrilix.screen

import androidx.compose.runtime.MutableState

internal class BatteryNoRippleBDayAction(
    private val onBDayPressed: () -> Unit,
    private val timeBatteryState: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        onBDayPressed()
        timeBatteryState.value = 0
    }
}
