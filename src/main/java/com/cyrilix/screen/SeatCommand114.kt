/*
 * Reads commandViewModel and id at call time, then sends code 114.
 */
package com.cyrilix.screen

class SeatCommand114(
    private val activity: CarActivity,
) : () -> Unit {
    override fun invoke() {
        activity.commandViewModel.sendCommand(114, activity.id)
    }
}
