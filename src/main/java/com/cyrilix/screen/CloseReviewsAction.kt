/*
 * Callable with no arguments that sets the activity's isReviewsOpen flag to false.
 */
package com.cyrilix.screen

internal class CloseReviewsAction(private val containerItem: NavigationMenuActivity) : () -> Unit {
    override fun invoke() {
        containerItem.isReviewsOpen.value = false
    }
}
