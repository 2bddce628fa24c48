/*
 * Reads commandViewModel and id at call time, then sends code 132.
 */
package com.cyrilix.screen

class SeatCommand132(
    private val activity: CarActivity,
) : () -> Unit {
    override fun invoke() {
        activity.commandViewModel.sendCommand(132, activity.id)
    }
}
