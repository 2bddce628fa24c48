/*
 * Reads commandViewModel and id at call time, then sends code 118.
 */
package com.cyrilix.screen

class SeatCommand118(
    private val activity: CarActivity,
) : () -> Unit {
    override fun invoke() {
        activity.commandViewModel.sendCommand(118, activity.id)
    }
}
