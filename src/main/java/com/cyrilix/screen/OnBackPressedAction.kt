/*
 * Forwards each invocation to the wrapped onBackPressed callback.
 */
package com.cyrilix.screen

private class OnBackPressedAction(private val onBackPressed: () -> Unit) : () -> Unit {
    override fun invoke() {
        onBackPressed()
    }
}
