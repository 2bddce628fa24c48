/*
 * Reads commandViewModel and id at call time, then sends code 115.
 */
package com.cyrilix.screen

class SeatCommand115(
    private val activity: CarActivity,
) : () -> Unit {
    override fun invoke() {
        activity.commandViewModel.sendCommand(115, activity.id)
    }
}
