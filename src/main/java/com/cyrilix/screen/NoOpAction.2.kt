package com.cyrilix.screen

/**
 * No-op action implementation.
 */
internal object NoOpAction : () -> Unit {
    /**
     * Deliberately empty: invoking it has no effect and returns at once.
     */
    override fun invoke() { /* No-op */ }
}
