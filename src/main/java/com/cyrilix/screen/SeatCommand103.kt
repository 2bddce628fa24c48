/*
 * Reads commandViewModel and id at call time, then sends code 103.
 */
package com.cyrilix.screen

class SeatCommand103(
    private val activity: CarActivity,
) : () -> Unit {
    override fun invoke() {
        activity.commandViewModel.sendCommand(103, activity.id)
    }
}
