/*
 * Switch callback that flips the widget-title state, sends the new value to the view model, then
 * runs the update callback so the view shows it.
 */
package com.cyrilix.screen

import androidx.compose.runtime.MutableState

internal class CarActivityWidgetTitleSwitch(
    private val stateWidget: MutableState<Boolean>,
    private val activity: CarActivity,
    private val onUpdateViewWidgetTitle: () -> Unit,
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        stateWidget.value = !stateWidget.value
        activity.commandViewModel.onSwitchWidgetTitle(stateWidget.value)

        onUpdateViewWidgetTitle()
    }
}
