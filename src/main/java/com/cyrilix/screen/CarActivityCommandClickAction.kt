package com.cyrilix.screen

import androidx.compose.runtime.MutableState

/** A tap on the commands' title switch row: flips it, saves it and redraws. */
internal class CarActivityCommandClickAction(
    private val stateCommand: MutableState<Boolean>,
    private val activity: CarActivity,
    private val onUpdateViewCommandTitle: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        stateCommand.value = !stateCommand.value
        activity.commandViewModel.onSwitchCommandTitle(stateCommand.value)
        onUpdateViewCommandTitle()
    }
}
