package com.cyrilix.screen

import com.cyrilix.viewmodel.SensorsViewModel

/** A tap on heater level 1 of the sensors screen: sends its command. */
class HeaterClick1(
    private val viewModel: SensorsViewModel,
    private val activity: SensorsActivity,
    private val commandHeater1: Int
) : () -> Unit {
    override fun invoke() {
        viewModel.sendCommand(activity.commandData, activity.id, commandHeater1)
    }
}
