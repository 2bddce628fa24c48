/*
 * Click handler that always sends command 11 with the activity's id.
 */
package com.cyrilix.screen

class ClimateSendCommand11(
    private val activity: CarActivity
) : () -> Unit {
    override fun invoke() {
        activity.commandViewModel.sendCommand(11, activity.id)
    }
}
