/*
 * Builds the balance screen as a scaffold whose body is a horizontal pager and whose top bar is a
 * card holding the pager header. Page 0 shows the user's properties and balance, and page 1 shows
 * the transaction history with its filter, list, sheet and calendar states. Rendering of each page
 * is delegated to methods on the activity. All state is created outside and handed to the
 * constructor, so this class only reads or forwards it. After the scaffold, the card update result
 * drives a one-off toast or error report.
 */
package com.cyrilix.screen.balance

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp

import com.cyrilix.R
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.UserProperties
import com.cyrilix.coreviewmodel.data.balance.ResultDelCard
import com.cyrilix.coreviewmodel.data.balance.TransactionsHistory
import com.cyrilix.coreviewmodel.data.balance.UserBalance
import com.cyrilix.superapp.view.ToastManager

import kotlinx.coroutines.CoroutineScope

import unnamed.CustomScaffold

/**
 * Bundles the activity and every piece of screen state so the composable body can be invoked with
 * no arguments.
 */
internal class BalanceScaffoldContent(
    private val activity: BalanceActivity,
    private val listState: MutableState<Int>,
    private val pagerState: PagerState,
    private val listCurrentState: ScrollState,
    private val textFilter: MutableState<String>,
    private val listHistoryState: LazyListState,
    private val sheetState: MutableState<Int>,
    private val stateCalendar: MutableState<Int>,
    private val sheetTopState: ModalBottomSheetState,
    private val scope: CoroutineScope,
    private val propertiesState: State<Event<List<UserProperties>>>,
    private val userBalanceState: State<Event<UserBalance>>,
    private val transactionsHistoryState: State<Event<TransactionsHistory>>,
    private val upDateCardState: State<Event<ResultDelCard?>>
) {
    /**
     * Each State value is read during composition, so a change to any of them recomposes the part
     * that reads it.
     */
    @Composable
    operator fun invoke(
    ) {
        CustomScaffold(
            content = {
                HorizontalPager(
                    state = pagerState,
                    modifier = Modifier
                        .fillMaxSize()
                        .background(colorResource(R.color.bg)),
                ) { page ->
                    when (page) {
                        // Pages other than 0 and 1 fall through the when and render nothing.
                        0 -> {
                            // The email button sends the activity's current email value under the
                            // "email" key, together with its properties, to the balance view
                            // model.
                            activity.userState(
                                user = propertiesState.value,
                                userBalance = userBalanceState.value,
                                listCurrentState,
                                onEmailAddButtonClick = {
                                    activity.balanceViewModel.setUserData(
                                        activity.properties,
                                        mapOf("email" to activity.userEmail.value)
                                    )
                                }
                            )
                        }
                        // The filter goes in as a plain string read now, while the sheet and
                        // calendar states are passed as MutableState so the history view can
                        // change them.
                        1 -> activity.historyState(
                            textFilter.value,
                            transactionsHistoryState.value,
                            listHistoryState,
                            sheetState,
                            stateCalendar,
                            sheetTopState,
                            scope
                        )
                    }
                }
            },
            topBar = {
                Card(
                    elevation = if (listState.value == 0) {
                        // No shadow when listState holds 0; any other value, such as 5, gives a 2
                        // dp elevation.
                        0.dp
                    } else {
                        2.dp
                    },
                    shape = RoundedCornerShape(0.dp),
                    backgroundColor = colorResource(R.color.white)
                ) {
                    // The header gets the same pagerState as the body pager, so both work from one
                    // current page.
                    BalancePagerContent(pagerState, activity)
                }
            }
        )
        // Runs once for each new value while it is Success or Error; any other value does
        // nothing.
        val result = upDateCardState.value
        // The Event object is the key, so an equal event emitted again does not restart the
        // effect.
        LaunchedEffect(result) {
        when (result) {
            is Event.Success -> {
                // Shows the deletion info string with a light background colour and a duration
                // argument of 3000.
                ToastManager.showToast(
                    activity.resources.getString(R.string.toast_del_card_info),
                    R.color.background_light,
                    3000
                )
            }
            is Event.Error -> {
                // The error carried by the Error event is passed to the activity's showException.
                activity.showException(result.error)
            }
            else -> {}
        }
        }
    }
}
