/*
 * Wraps a no-argument listener so each call of this object simply calls it.
 */
package com.cyrilix.screen

class AkbTapAction(
    private val akbListener: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        akbListener.invoke()
    }
}
