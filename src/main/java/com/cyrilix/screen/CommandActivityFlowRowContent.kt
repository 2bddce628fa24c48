package com.cyrilix.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp
import com.cyrilix.coreviewmodel.data.SensorsState

/** The command screen's switches, itemWidth wide each. */
internal class CommandActivityFlowRowContent(
    private val activity: CommandActivity,
    private val state: MutableState<SensorsState>,
    private val itemWidth: Dp
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        CommandItemContent(activity, state, itemWidth.value)()
    }
}
