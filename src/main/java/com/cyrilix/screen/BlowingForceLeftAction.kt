/*
 * Click handler that only forwards each invocation to leftListener.
 */
package com.cyrilix.screen

class BlowingForceLeftAction(private val leftListener: () -> Unit) : () -> Unit {
    override fun invoke() {
        leftListener.invoke()
    }
}
