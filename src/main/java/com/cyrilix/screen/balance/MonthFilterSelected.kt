/*
 * Applies a month filter from two pagers. The month pager's page index and the year found at the
 * year pager's index in yearsList give the month's first and last moments. Payments for that span
 * are then fetched, the sheet is hidden and the filter text is set.
 */
package com.cyrilix.screen.balance

import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class MonthFilterSelected(
    private val sheetState: MutableState<Int>,
    private val activity: BalanceActivity,
    private val pagerMonthState: PagerState,
    private val yearsList: List<Int>,
    private val pagerYearsState: PagerState,
    private val scope: CoroutineScope,
    private val textFilter: MutableState<String>,
    private val sheetTopState: ModalBottomSheetState
) : () -> Unit {
    override fun invoke() {
        // Mode 1 marks a month filter.
        sheetState.value = 1
        val startDate = activity.convertToUnixTime(
            pagerMonthState.currentPage,
            yearsList[pagerYearsState.currentPage]
        )
        val endDate = activity.convertToUnixTimeLastDayOfMonth(
            pagerMonthState.currentPage,
            yearsList[pagerYearsState.currentPage]
        )
        activity.getPayments(startDate, endDate)
        scope.launch { sheetTopState.hide() }
        // The start is in seconds here, so it is multiplied by 1000 for the millisecond formatter.
        textFilter.value = activity.convertMillisToDateStrNotDay(startDate * 1000)
    }
}
