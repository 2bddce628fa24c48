/*
 * Sends command 104 with the activity's id through its command view model.
 */
package com.cyrilix.screen

class SendSeatCommand4(private val activity: CarActivity) : () -> Unit {
    override fun invoke() {
        activity.commandViewModel.sendCommand(104, activity.id)
    }
}
