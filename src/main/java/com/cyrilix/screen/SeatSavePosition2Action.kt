/*
 * Wraps a listener so calling the object calls it unchanged.
 */
package com.cyrilix.screen

internal class SeatSavePosition2Action(private val savePosition2Listener: () -> Unit) : () -> Unit {
    override fun invoke() {
        savePosition2Listener.invoke()
    }

}
