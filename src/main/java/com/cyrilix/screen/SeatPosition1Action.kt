/*
 * Forwards each call to the listener it was constructed with.
 */
package com.cyrilix.screen

internal class SeatPosition1Action(private val position1Listener: () -> Unit) : () -> Unit {
    override fun invoke() {
        position1Listener.invoke()
    }
}
