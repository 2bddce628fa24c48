/*
 * Invoking this object invokes the stored listener, nothing more.
 */
package com.cyrilix.screen

internal class SeatPosition3Action(private val position3Listener: () -> Unit) : () -> Unit {
    override fun invoke() {
        position3Listener.invoke()
    }
}
