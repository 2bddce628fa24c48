/*
 * Reads commandViewModel and id at call time, then sends code 124.
 */
package com.cyrilix.screen

class SeatCommand124(
    private val activity: CarActivity,
) : () -> Unit {
    override fun invoke() {
        activity.commandViewModel.sendCommand(124, activity.id)
    }
}
