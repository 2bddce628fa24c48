/*
 * Click handler that launches ScrollToPageAction in the activity's lifecycleScope. The jump is
 * cancelled if that lifecycle is destroyed first, and invoke returns before it runs.
 */
package com.cyrilix.superapp.screen.car

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalFoundationApi::class)
class ScrollToPageClick(
    private val activity: AutoActivity,
    private val pagerState: PagerState,
    private val page: Int
) : () -> Unit {

    override fun invoke() {
        activity.lifecycleScope.launch(block = ScrollToPageAction(pagerState, page))
    }
}
