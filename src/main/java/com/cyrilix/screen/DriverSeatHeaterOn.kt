/*
 * Click handler sending command code 89 with the activity's car id.
 */
package com.cyrilix.screen

class DriverSeatHeaterOn(private val activity: CarActivity) : () -> Unit {
    override fun invoke() {
        activity.commandViewModel.sendCommand(89, activity.id)
    }
}
