/*
 * Callable that starts the activity's review flow, then marks the reviews panel closed.
 */
package com.cyrilix.screen

internal class StartReviewFlowAction(private val containerItem: NavigationMenuActivity) : () -> Unit {
    override fun invoke() {
        containerItem.startReviewFlow()
        containerItem.isReviewsOpen.value = false
    }
}
