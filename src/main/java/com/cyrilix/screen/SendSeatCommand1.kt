/*
 * Sends command 82 with the activity's id through its command view model.
 */
package com.cyrilix.screen

class SendSeatCommand1(private val activity: CarActivity) : () -> Unit {
    override fun invoke() {
        activity.commandViewModel.sendCommand(82, activity.id)
    }
}
