/*
 * Reads commandViewModel and id at call time, then sends code 97.
 */
package com.cyrilix.screen

class SeatCommand97(
    private val activity: CarActivity,
) : () -> Unit {
    override fun invoke() {
        activity.commandViewModel.sendCommand(97, activity.id)
    }
}
