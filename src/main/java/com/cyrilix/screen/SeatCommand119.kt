/*
 * Reads commandViewModel and id at call time, then sends code 119.
 */
package com.cyrilix.screen

class SeatCommand119(
    private val activity: CarActivity,
) : () -> Unit {
    override fun invoke() {
        activity.commandViewModel.sendCommand(119, activity.id)
    }
}
