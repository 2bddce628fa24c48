/*
 * Reads commandViewModel and id at call time, then sends code 134.
 */
package com.cyrilix.screen

class SeatCommand134(
    private val activity: CarActivity,
) : () -> Unit {
    override fun invoke() {
        activity.commandViewModel.sendCommand(134, activity.id)
    }
}
