package com.cyrilix.screen

import com.cyrilix.viewmodel.SensorsViewModel

/** A tap on heater level 2 of the sensors screen: sends its command. */
class HeaterClick2(
    private val viewModel: SensorsViewModel,
    private val activity: SensorsActivity,
    private val commandHeater2: Int
) : () -> Unit {
    override fun invoke() {
        viewModel.sendCommand(activity.commandData, activity.id, commandHeater2)
    }
}
