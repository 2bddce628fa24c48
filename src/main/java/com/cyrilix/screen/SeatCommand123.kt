/*
 * Reads commandViewModel and id at call time, then sends code 123.
 */
package com.cyrilix.screen

class SeatCommand123(
    private val activity: CarActivity,
) : () -> Unit {
    override fun invoke() {
        activity.commandViewModel.sendCommand(123, activity.id)
    }
}
