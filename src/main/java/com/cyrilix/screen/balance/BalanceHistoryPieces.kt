/*
 * Adapts BalanceActivity's composables and actions to the function shapes that Compose and
 * coroutines expect. BalanceHistoryList takes the header builder, the content-type function and
 * the row builder from here for LazyListScope.item and items. RemoveLifecycleObserver is the
 * disposal result that HideFilterSheetOnStop returns. Other members are tab modifiers, a
 * sheet-opening coroutine body, a year pager page and the delete-confirm action. Each piece only
 * forwards the states it is given, so all the state stays owned by the caller.
 */
package com.cyrilix.screen.balance

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.cyrilix.coreviewmodel.data.balance.BalancePlanned
import kotlinx.coroutines.CoroutineScope

/** A row of the payment history. */
typealias HistoryItem = BalancePlanned

/** The history list's header: the filter pills. */
internal fun BalanceActivity_historyModel_1_1(
    scrollState: ScrollState,
    state: MutableState<Int>,
    textFilter: String,
    activity: BalanceActivity,
    stateCalendar: MutableState<Int>,
    scope: CoroutineScope,
    stateSheet: ModalBottomSheetState,
): @Composable LazyItemScope.() -> Unit = {
    HistoryFilterRow(scrollState, state, textFilter, activity, stateCalendar, scope, stateSheet)
}

/**
 * The content type is computed per index by HistoryItemContentType. The lazy list reuses a row's
 * composition only for another row of the same type.
 */
internal fun BalanceActivity_historyModel_1_itemsIndexed_default_2(history: List<HistoryItem>): (Int) -> Any? =
    HistoryItemContentType(history)

/** One history row, with its receipt link. */
internal fun BalanceActivity_historyModel_1_itemsIndexed_default_3(
    history: List<HistoryItem>,
    activity: BalanceActivity
): @Composable LazyItemScope.(Int) -> Unit = { i -> BalanceHistoryItem(history, activity)(this, i) }

/** Ends the sheet's lifecycle observer. */
internal class RemoveLifecycleObserver(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {
    /**
     * Compose calls this when the effect leaves the composition or its keys change.
     */
    override fun dispose() {
        // Removing the observer stops it from resetting the sheet on later stops after the
        // composition that added it is gone.
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}

/** Opens the filter sheet. */
internal fun CalendarSheetBlock(stateSheet: ModalBottomSheetState): suspend CoroutineScope.() -> Unit = {
    showStateSheet(stateSheet)
}

/** "For all time": the whole history again. */
fun allTimeTabClickable(activity: BalanceActivity, selectedTab: MutableState<Int>): @Composable Modifier.() -> Modifier = {
    historyPaymentsClickable(activity, selectedTab)
}

/** "Month": opens the sheet on the year and month pagers. */
fun monthTabClickable(
    stateCalendar: MutableState<Int>,
    scope: CoroutineScope,
    stateSheet: ModalBottomSheetState,
): @Composable Modifier.() -> Modifier = {
    historySheetClickable(stateCalendar, scope, stateSheet)
}

/**
 * Draws one year page of the year pager from the list of years and the page index, by delegating
 * to BalanceActivity_onCreate_1_4_2_1_1_1.
 */
@Composable
internal fun YearItemContent(yearsList: List<Int>, page: Int, pagerYearsState: androidx.compose.foundation.pager.PagerState) =
    BalanceActivity_onCreate_1_4_2_1_1_1(yearsList, page, pagerYearsState)

/** The delete dialog's "yes". */
internal class DeleteSelectedCard(
    private val activity: BalanceActivity,
    private val selectedCardId: MutableState<Int>,
) : () -> Unit {
    // The card id is read when "yes" is pressed, not when the action is built.
    override fun invoke() {
        // This way the card selected last before confirming is the one that gets deleted.
        activity.deleteCard(selectedCardId.value)
    }
}
