/*
 * Adapts a listener into a callable object that forwards every call.
 */
package com.cyrilix.screen

class TabSeatsCarSeatAction(private val seatListener: () -> Unit) : () -> Unit {
    override fun invoke() {
        seatListener()
    }
}
