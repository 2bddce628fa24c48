/*
 * Wraps a listener so each invocation of the object forwards to it.
 */
package com.cyrilix.screen

class SeatBlowingNoRippleAction(private val blowingListener: () -> Unit) : () -> Unit {
    override fun invoke() {
        blowingListener.invoke()
    }

}
