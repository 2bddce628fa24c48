package com.cyrilix.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/** The command screen's chip of the temperature from the remote control. */
@Composable
fun LazyItemScope.RemoteControlTempItem(activity: CommandActivity) {
    CommandActivityTemperatureItem(activity).invoke(this)
}
