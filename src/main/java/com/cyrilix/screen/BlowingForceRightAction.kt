/*
 * Click handler that only forwards each invocation to rightListener.
 */
package com.cyrilix.screen

class BlowingForceRightAction(private val rightListener: () -> Unit) : () -> Unit {
    override fun invoke() {
        rightListener.invoke()
    }
}
