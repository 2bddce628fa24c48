/*
 * Reads commandViewModel and id at call time, then sends code 94.
 */
package com.cyrilix.screen

class SeatCommand94(
    private val activity: CarActivity,
) : () -> Unit {
    override fun invoke() {
        activity.commandViewModel.sendCommand(94, activity.id)
    }
}
