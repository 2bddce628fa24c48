package com.cyrilix.screen

import androidx.compose.runtime.MutableState

/** A tap on the widgets' title switch row: flips it, saves it and redraws. */
internal class CarActivityWidgetClickAction(
    private val stateWidget: MutableState<Boolean>,
    private val activity: CarActivity,
    private val onUpdateViewWidgetTitle: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        stateWidget.value = !stateWidget.value
        activity.commandViewModel.onSwitchWidgetTitle(stateWidget.value)
        onUpdateViewWidgetTitle()
    }
}
