/*
 * Coroutine body that jumps pagerState straight to page with scrollToPage, which does not animate.
 */
package com.cyrilix.superapp.screen.car

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope

class ScrollToPageAction(private val pagerState: PagerState, private val page: Int) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        pagerState.scrollToPage(page)
    }
}
