package com.cyrilix.screen.balance

import androidx.compose.foundation.pager.PagerState
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/** The wallet page's back arrow: the screen's own back rule. */
internal class WalletBackAction(private val activity: BalanceActivity) : () -> Unit {
    override fun invoke() = activity.onBackPressed()
}

/** The wallet page's history icon: scrolls to the history page and selects it. */
internal class HistoryTabAction(
    private val activity: BalanceActivity,
    private val pagerState: PagerState
) : () -> Unit {
    override fun invoke() {
        activity.lifecycleScope.launch { ScrollToHistoryPage(pagerState, activity).scrollAndSelect() }
    }
}

/** The history page's back arrow: the screen's own back rule. */
internal class HistoryBackAction(private val activity: BalanceActivity) : () -> Unit {
    override fun invoke() = activity.onBackPressed()
}
