/*
 * Suspending step that jumps the held pager to page 0 without animation, unless it is already
 * there.
 */
package com.cyrilix.screen.balance

import androidx.compose.foundation.pager.PagerState

private class BalanceActivity_onCreate_1_3_1 (
    private val pagerState: PagerState
) {
    suspend fun invoke() {
        if (pagerState.currentPage != 0) {
            pagerState.scrollToPage(0)
        }
    }
}
