/*
 * Switch callback that flips the command-title state, sends the new value to the view model, then
 * runs the update callback so the view shows it.
 */
package com.cyrilix.screen

import androidx.compose.runtime.MutableState

internal class CarActivityCommandTitleSwitch(
    private val stateCommand: MutableState<Boolean>,
    private val activity: CarActivity,
    private val onUpdateViewCommandTitle: () -> Unit,
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        stateCommand.value = !stateCommand.value
        activity.commandViewModel.onSwitchCommandTitle(stateCommand.value)

        onUpdateViewCommandTitle()
    }
}
