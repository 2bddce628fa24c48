/*
 * Click handler sending command code 90 with the activity's car id.
 */
package com.cyrilix.screen

class DriverSeatHeaterOff(private val activity: CarActivity) : () -> Unit {
    override fun invoke() {
        activity.commandViewModel.sendCommand(90, activity.id)
    }
}
