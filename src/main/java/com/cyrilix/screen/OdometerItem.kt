package com.cyrilix.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/** The command screen's chip of the odometer. */
@Composable
fun LazyItemScope.OdometerItem(activity: CommandActivity) {
    CommandActivityOdometerItem(activity).invoke(this)
}
