/*
 * Builds the wallet's history list inside a LazyColumn. A single header item comes first and gets
 * the scroll, filter, calendar, sheet and coroutine state, then one row follows for each history
 * entry. All of this is passed in through the constructor, and the class itself keeps no state.
 */
package com.cyrilix.screen.balance

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import com.cyrilix.coreviewmodel.data.balance.TransactionsHistory
import kotlinx.coroutines.CoroutineScope

internal class BalanceHistoryList (
    private val transactionsHistory: TransactionsHistory,
    private val scrollState: ScrollState,
    private val state: MutableState<Int>,
    private val textFilter: String,
    private val activity: BalanceActivity,
    private val stateCalendar: MutableState<Int>,
    private val scope: CoroutineScope,
    private val stateSheet: ModalBottomSheetState,
) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyColumn: LazyListScope) {
        // The header is added before the rows, so it always sits at index 0 and scrolls away with
        // the list.
        lazyColumn.item(
            content = BalanceActivity_historyModel_1_1(
                scrollState,
                state,
                textFilter,
                activity,
                stateCalendar,
                scope,
                stateSheet,
            )
        )

        val history = transactionsHistory.history
        // Arguments by position are count, key, contentType and itemContent. Because key is null,
        // rows are keyed by their position, so adding or removing entries shifts the rows after
        // them.
        lazyColumn.items(
            history.size,
            null,
            BalanceActivity_historyModel_1_itemsIndexed_default_2(history),
            BalanceActivity_historyModel_1_itemsIndexed_default_3(
                history,
                activity
            ),
        )
    }
}
