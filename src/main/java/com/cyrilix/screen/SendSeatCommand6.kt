/*
 * Sends command 106 with the activity's id through its command view model.
 */
package com.cyrilix.screen

class SendSeatCommand6(private val activity: CarActivity) : () -> Unit {
    override fun invoke() {
        activity.commandViewModel.sendCommand(106, activity.id)
    }
}
