/*
 * Sends command 23 for this car if sensors.engine_lock is true, otherwise 22.
 */
package com.cyrilix.screen

import com.cyrilix.coreviewmodel.data.cars.Sensors

class ToggleEngineLockAction(
    private val activity: CarActivity,
    private val sensors: Sensors?,
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        activity.commandViewModel.sendCommand(
            idCommand = if (sensors?.engine_lock ?: false) 23
            else 22,
            idCar = activity.id
        )
    }
}
