package com.cyrilix.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp
import com.cyrilix.coreviewmodel.data.SensorsState

/** The command screen's switches, itemWidth wide each (a function giving the content). */
internal fun CommandActivityFlowRowContent(
    activity: CommandActivity,
    state: MutableState<SensorsState>,
    itemWidth: Dp
): @Composable () -> Unit = {
    CommandItemContent(activity, state, itemWidth.value)()
}
