/*
 * Suspending step that jumps the held pager to page 1 without animation, unless it is already
 * there.
 */
package com.cyrilix.screen.balance

import androidx.compose.foundation.pager.PagerState

private class BalanceActivity_onCreate_1_2_1 (
    private val pagerState: PagerState
) {
    suspend fun invoke() {
        if (pagerState.currentPage != 1) {
            pagerState.scrollToPage(1)
        }
    }
}
