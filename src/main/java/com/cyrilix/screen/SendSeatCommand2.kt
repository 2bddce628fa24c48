/*
 * Sends command 83 with the activity's id through its command view model.
 */
package com.cyrilix.screen

class SendSeatCommand2(private val activity: CarActivity) : () -> Unit {
    override fun invoke() {
        activity.commandViewModel.sendCommand(83, activity.id)
    }
}
