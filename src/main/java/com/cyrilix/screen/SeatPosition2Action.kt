/*
 * A callable wrapper whose invocation runs the supplied listener once per call.
 */
package com.cyrilix.screen

internal class SeatPosition2Action(private val position2Listener: () -> Unit) : () -> Unit {
    override fun invoke() {
        position2Listener.invoke()
    }
}
