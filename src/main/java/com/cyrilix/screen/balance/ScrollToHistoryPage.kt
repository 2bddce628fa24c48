/*
 * Moves the pager to the history page, index 1, and then records 1 as the activity's selected
 * page.
 */
package com.cyrilix.screen.balance

import androidx.compose.foundation.pager.PagerState

class ScrollToHistoryPage(
    private val pagerState: PagerState,
    private val activity: BalanceActivity
) {
    suspend fun scrollAndSelect() {
        pagerState.scrollToPage(1)
        activity.selectedPage.value = 1
    }
}
