/*
 * Adapts a heating listener into a no-argument function that just calls it.
 */
package com.cyrilix.screen

class SeatHeatingNoRippleAction(private val heatingListener: () -> Unit) : () -> Unit {
    override fun invoke() {
        heatingListener.invoke()
    }

}
