/*
 * A function object that delegates every call directly to its save listener.
 */
package com.cyrilix.screen

internal class SeatSavePosition1Action(private val savePosition1Listener: () -> Unit) : () -> Unit {
    override fun invoke() {
        savePosition1Listener.invoke()
    }

}
