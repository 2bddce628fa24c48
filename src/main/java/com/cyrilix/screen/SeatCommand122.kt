/*
 * Reads commandViewModel and id at call time, then sends code 122.
 */
package com.cyrilix.screen

class SeatCommand122(
    private val activity: CarActivity,
) : () -> Unit {
    override fun invoke() {
        activity.commandViewModel.sendCommand(122, activity.id)
    }
}
