/*
 * On each call, sends command id 33 for the activity's car through its command view model.
 */
package com.cyrilix.screen

internal class SendCommand33Action(private val activity: CarActivity) :
    () -> Unit {
    override fun invoke() {
        activity.commandViewModel.sendCommand(
            idCommand = 33,
            idCar = activity.id
        )
    }
}
