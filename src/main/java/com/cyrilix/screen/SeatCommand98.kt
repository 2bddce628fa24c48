/*
 * Reads commandViewModel and id at call time, then sends code 98.
 */
package com.cyrilix.screen

class SeatCommand98(
    private val activity: CarActivity,
) : () -> Unit {
    override fun invoke() {
        activity.commandViewModel.sendCommand(98, activity.id)
    }
}
