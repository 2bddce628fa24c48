/*
 * Reads commandViewModel and id at call time, then sends code 99.
 */
package com.cyrilix.screen

class SeatCommand99(
    private val activity: CarActivity,
) : () -> Unit {
    override fun invoke() {
        activity.commandViewModel.sendCommand(99, activity.id)
    }
}
