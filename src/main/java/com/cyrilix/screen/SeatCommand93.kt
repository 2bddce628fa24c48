/*
 * Reads commandViewModel and id at call time, then sends code 93.
 */
package com.cyrilix.screen

class SeatCommand93(
    private val activity: CarActivity,
) : () -> Unit {
    override fun invoke() {
        activity.commandViewModel.sendCommand(93, activity.id)
    }
}
