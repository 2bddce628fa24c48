/*
 * Reads commandViewModel and id at call time, then sends code 116.
 */
package com.cyrilix.screen

class SeatCommand116(
    private val activity: CarActivity,
) : () -> Unit {
    override fun invoke() {
        activity.commandViewModel.sendCommand(116, activity.id)
    }
}
