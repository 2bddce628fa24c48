/*
 * Sends command 105 with the activity's id through its command view model.
 */
package com.cyrilix.screen

class SendSeatCommand5(private val activity: CarActivity) : () -> Unit {
    override fun invoke() {
        activity.commandViewModel.sendCommand(105, activity.id)
    }
}
