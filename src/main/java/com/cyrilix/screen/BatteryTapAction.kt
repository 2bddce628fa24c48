/*
 * Wraps a no-argument listener; each invoke forwards straight to it.
 */
package com.cyrilix.screen

class BatteryTapAction(
    private val batteryListener: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        batteryListener.invoke()
    }
}
