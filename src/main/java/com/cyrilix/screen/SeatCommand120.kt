/*
 * Reads commandViewModel and id at call time, then sends code 120.
 */
package com.cyrilix.screen

class SeatCommand120(
    private val activity: CarActivity,
) : () -> Unit {
    override fun invoke() {
        activity.commandViewModel.sendCommand(120, activity.id)
    }
}
