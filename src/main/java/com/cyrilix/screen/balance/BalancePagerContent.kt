/*
 * Shows the balance screen's toolbar on the background colour and picks it by the pager's current
 * page. Page 0 is the wallet, with a history button on the right. Page 1 is the history, with its
 * own back action.
 */
package com.cyrilix.screen.balance

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.view.ToolBar

@Composable
fun BalancePagerContent(
    pagerState: PagerState,
    activity: BalanceActivity
) {
    Column(
        modifier = Modifier
            .background(colorResource(R.color.bg)),
    ) {
        // Pages other than 0 and 1 leave the column empty.
        when (pagerState.currentPage) {
            // Only this page has a right button, and its action gets the pager state along with
            // the activity.
            0 ->
                ToolBar(
                    title = stringResource(R.string.wallet),
                    back = WalletBackAction(activity),
                    rightIcon = R.drawable.payment_history,
                    navigationColor = R.color.black,
                    rightButton = HistoryTabAction(activity, pagerState))

            1 ->
                ToolBar(
                    title = stringResource(R.string.history),
                    back = HistoryBackAction(activity),
                    navigationColor = R.color.black)
        }
    }
}
