/*
 * Reads commandViewModel and id at call time, then sends code 102.
 */
package com.cyrilix.screen

class SeatCommand102(
    private val activity: CarActivity,
) : () -> Unit {
    override fun invoke() {
        activity.commandViewModel.sendCommand(102, activity.id)
    }
}
