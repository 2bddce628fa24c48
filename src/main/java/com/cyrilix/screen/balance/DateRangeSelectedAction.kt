/*
 * Applies a picked date range as the payment filter. It stores both ends of the picker in the
 * shared start and end states, requests payments for that span, hides the top sheet and shows the
 * formatted range as the filter text. Calling it before both ends are picked throws on the
 * non-null assertions.
 */
package com.cyrilix.screen.balance

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material3.DateRangePickerState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DateRangeSelectedAction(
    private val sheetState: MutableState<Int>,
    private val dateRangePickerState: DateRangePickerState,
    private val activity: BalanceActivity,
    private val scope: CoroutineScope,
    private val textFilter: MutableState<String>,
    private val startDate: MutableLongState,
    private val endDate: MutableLongState,
    private val sheetTopState: ModalBottomSheetState
) : () -> Unit {
    override fun invoke() {
        // Mode 2 means a date range, MonthFilterSelected sets 1 and ResetFilterAction sets 0.
        sheetState.value = 2
        // The sheet's OK is enabled only once both ends of the range are picked.
        startDate.longValue = dateRangePickerState.selectedStartDateMillis!!
        endDate.longValue = dateRangePickerState.selectedEndDateMillis!!
        // The picker works in milliseconds, payments are requested in seconds.
        activity.getPayments(
            startDate.longValue / 1000,
            endDate.longValue / 1000,
        )
        // The hide runs in its own coroutine, so the filter text below is set without waiting for
        // the sheet to close.
        scope.launch { sheetTopState.hide() }
        textFilter.value =
            activity.formatDateRange(
                startDate.longValue,
                endDate.longValue
            )
    }
}
