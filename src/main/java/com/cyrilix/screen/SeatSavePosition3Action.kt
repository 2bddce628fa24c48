/*
 * Each invocation passes straight through to the supplied listener.
 */
package com.cyrilix.screen

internal class SeatSavePosition3Action(private val savePosition3Listener: () -> Unit) : () -> Unit {
    override fun invoke() {
        savePosition3Listener.invoke()
    }

}
