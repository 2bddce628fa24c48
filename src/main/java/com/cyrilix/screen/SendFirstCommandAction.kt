/*
 * Sends the function's command0 id for this car through commandViewModel.
 */
package com.cyrilix.screen

import com.cyrilix.coreviewmodel.data.cars.Function

class SendFirstCommandAction(
    private val activity: CarActivity,
    private val function: Function?,
) : () -> Unit {
    override fun invoke() {
        // A null function or command0 sends id 6.
        activity.commandViewModel.sendCommand(function?.command0?.id ?: 6, activity.id)
    }
}
