/*
 * Reads commandViewModel and id at call time, then sends code 95.
 */
package com.cyrilix.screen

class SeatCommand95(
    private val activity: CarActivity,
) : () -> Unit {
    override fun invoke() {
        activity.commandViewModel.sendCommand(95, activity.id)
    }
}
