/*
 * Modifier extension that makes an element clickable without a ripple. A click is handed to
 * BatteryNoRippleBDayAction, which runs the callback and then sets the battery time state to 0.
 */
package com.cyrilix.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

internal fun Modifier.batteryNoRippleBDayClickable(
    onBDayPressed: () -> Unit,
    timeBatteryState: MutableState<Int>
): Modifier = composed {
    // Inside composed, remember keeps one interaction source per element, and indication = null
    // turns off the press feedback.
    clickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = null,
        onClick = BatteryNoRippleBDayAction(onBDayPressed, timeBatteryState)
    )
}
