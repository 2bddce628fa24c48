package com.cyrilix.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/** The command screen's chip of the 12 V voltage. */
@Composable
fun LazyItemScope.BatteryVoltageItem(activity: CommandActivity) {
    CommandActivityBatteryItem(activity).invoke(this)
}
