/*
 * Sends command 84 with the activity's id through its command view model.
 */
package com.cyrilix.screen

class SendSeatCommand3(private val activity: CarActivity) : () -> Unit {
    override fun invoke() {
        activity.commandViewModel.sendCommand(84, activity.id)
    }
}
