/*
 * Suspends until the pager jumps straight to page without animation.
 */
package com.cyrilix.screen

import androidx.compose.foundation.pager.PagerState

suspend fun scrollToPage(pagerState: PagerState, page: Int) {
    pagerState.scrollToPage(page)
}
