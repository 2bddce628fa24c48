/*
 * Reads commandViewModel and id at call time, then sends code 91.
 */
package com.cyrilix.screen

class SeatCommand91(
    private val activity: CarActivity,
) : () -> Unit {
    override fun invoke() {
        activity.commandViewModel.sendCommand(91, activity.id)
    }
}
