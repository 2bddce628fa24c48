/*
 * Reads commandViewModel and id at call time, then sends code 133.
 */
package com.cyrilix.screen

class SeatCommand133(
    private val activity: CarActivity,
) : () -> Unit {
    override fun invoke() {
        activity.commandViewModel.sendCommand(133, activity.id)
    }
}
