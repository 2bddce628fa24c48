package com.cyrilix.screen

import com.cyrilix.coreviewmodel.data.cars.Sensors

class CarActivityEngineLockAction(
    private val activity: CarActivity,
    private val sensors: Sensors?,
) : () -> Unit {
    override fun invoke() {
        // Command code depends on the current engine lock state
        activity.commandViewModel.sendCommand(
            if (sensors?.engine_lock == true) 23 else 22,
            activity.id
        )
    }
}
