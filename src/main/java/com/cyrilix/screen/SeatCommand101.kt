/*
 * Reads commandViewModel and id at call time, then sends code 101.
 */
package com.cyrilix.screen

class SeatCommand101(
    private val activity: CarActivity,
) : () -> Unit {
    override fun invoke() {
        activity.commandViewModel.sendCommand(101, activity.id)
    }
}
