package com.cyrilix.screen

/**
 * No-op action class.
 */
internal object NoOpDismissAction : () -> Unit {
    /**
     * Deliberately empty: invoking it has no effect and returns at once.
     */
    override fun invoke() { /* No-op */ }
}
