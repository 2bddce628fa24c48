package com.cyrilix.screen.balance

/**
 * No-op click handler for a button that needs a callback but no effect.
 */
internal class ActiveButtonAction : () -> Unit {
    override fun invoke() {
        // Intentionally does nothing.
    }
}
