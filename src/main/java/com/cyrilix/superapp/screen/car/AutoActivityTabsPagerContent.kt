/*
 * Composes the body of one pager page on the car screen, choosing the tab by comparing the page's
 * title in the shared tab list against the localized my-car, rent and taxi strings. Each tab reads
 * its own State of Event and shows a scrollable list on success, a loader while loading, and
 * action buttons for any other state. On an error with code "empty" the tab removes its own title
 * from the shared list; any other error goes to the activity. While a list is shown, its scroll
 * position sets the Dp held in the shared listState. The my-car tab can skip its list and open
 * CarActivity at once when the screen has a single tab, viewList is false and exactly one car
 * matches.
 */
package com.cyrilix.superapp.screen.car

import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.Cars
import com.cyrilix.coreviewmodel.data.ListRent
import com.cyrilix.coreviewmodel.data.ListTaxi
import com.cyrilix.screen.CarActivity
import com.cyrilix.superapp.view.dashedBorder
import com.cyrilix.superapp.view.dpToSp
import com.cyrilix.view.loader
import kotlin.jvm.internal.Ref

/**
 * Holds everything one page needs; the caller builds it and calls it once per page. count wraps
 * the ordered tab titles in a Ref, so this class and its caller share one ArrayList and both see
 * any removal. The three LazyListState values come from outside rather than being created here, so
 * each tab's scroll position is kept by the caller across recompositions of the page.
 */
internal class AutoActivityTabsPagerContent(
    private val count: Ref.ObjectRef<ArrayList<String>>,
    private val autoActivity: AutoActivity,
    private val listState: MutableState<Dp>,
    private val listFamilyCarsState: LazyListState,
    private val listRentState: LazyListState,
    private val demo: Boolean,
    private val listTaxiState: LazyListState,
    private val familySharingDelegate: State<Event<List<Cars>>>,
    private val rentDelegate: State<Event<List<ListRent>>>,
    private val showCarErrorDialogState: MutableState<Boolean>,
    private val taxiDelegate: State<Event<List<ListTaxi>>>,
) {
    /**
     * page must be within count.element's bounds, because the title lookup indexes the list
     * directly and throws otherwise. pagerScope is not read. When the title matches none of the
     * three tab strings, nothing is emitted for the page.
     */
    @Composable
    operator fun invoke(
        pagerScope: PagerScope,
        page: Int,
    ) {
        // Titles are compared to resource strings, so the entries in count must come from the same
        // R.string values for any branch to match.
        if (count.element[page] == autoActivity.resources.getString(R.string.tabs_my_car)) {
            // Reading value here subscribes the page to this State, so a new Event re-runs the
            // branch choice.
            when (familySharingDelegate.value) {
                is Event.SuccessList -> {
                    val data = (familySharingDelegate.value as Event.SuccessList<Cars>).data
                    // The list is shown unless three things hold at once: there is only one tab,
                    // viewList is false, and exactly one car passes the filter (sensors set, demo
                    // not true, manual status group id 1). For example, one tab, viewList false
                    // and three cars of which one passes leads to the else branch; with two tabs,
                    // or with two passing cars, the list is shown.
                    if (!(count.element.size == 1 && !autoActivity.viewList) || !(data.count {
                            it.sensors != null && it.demo != true && it.manualStatus?.group != null && it.manualStatus!!.group!!.id == 1
                        } == 1)) {
                        // Tab bar elevation follows the list scroll position
                        listState.value = if (listFamilyCarsState.firstVisibleItemIndex == 0 && listFamilyCarsState.firstVisibleItemScrollOffset == 0) 0.dp else 2.dp

                        // Reading firstVisibleItemIndex and firstVisibleItemScrollOffset during
                        // composition makes the page recompose as the list scrolls, so the value
                        // written to listState just above stays current: index 0 with offset 0
                        // gives 0.dp, while index 0 with offset 40, or index 2 with offset 0,
                        // gives 2.dp.
                        LazyColumn(
                            modifier = Modifier.fillMaxSize(),
                            state = listFamilyCarsState
                        ) {
                            items(data) {
                                // Cars entries use the RentItem form that takes the error-dialog
                                // state, with an empty trailing callback.
                                RentItem(it,
                                    autoActivity,
                                    showCarErrorDialogState,
                                    demo) {}
                            }
                        }
                    } else {
                        // A single own car: open it directly instead of showing the list
                        LaunchedEffect(Unit) {
                        // This runs inside LaunchedEffect keyed on Unit, so the activity is
                        // started once when this branch enters composition, not on every
                        // recomposition.
                        val intent = Intent(autoActivity, CarActivity::class.java)
                        // The predicate repeats the one in the check above; because that check
                        // required exactly one match, indexOfFirst cannot return -1 here. Changing
                        // one copy without the other can make the index -1 and the lookup throw.
                        intent.putExtra("ID_CAR", data[data.indexOfFirst {
                            it.sensors != null && it.demo != true && it.manualStatus?.group != null && it.manualStatus!!.group!!.id == 1
                        }].id)
                        intent.putExtra("MY_CAR", true)
                        autoActivity.startActivity(intent)
                        // Called right after startActivity so the fade animations apply to this
                        // transition.
                        autoActivity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                        }
                    }
                }
                is Event.Loading -> {
                    // The Box has no size modifier, so the bg colour covers only the loader's own
                    // bounds.
                    Box(Modifier.background(colorResource(id = R.color.bg))) {
                        loader()
                    }
                }
                is Event.Error -> {
                    // With error code "empty" the tab is removed instead of reported. The first
                    // equal title in the shared list is dropped, which shifts the index of every
                    // later tab down by one. Any other code goes to showException.
                    if ((familySharingDelegate.value as Event.Error<List<Cars>>).error.code == "empty")
                        count.element.remove(autoActivity.resources.getString(R.string.tabs_my_car))
                    else {
                        autoActivity.showException((familySharingDelegate.value as Event.Error<List<Cars>>).error)
                    }
                }
                else -> {
                    // Any Event other than success, loading or error shows the action buttons,
                    // each gated by a flag in the view model's stateApp.
                    Column(
                        Modifier,
                        Arrangement.Top,
                        Alignment.Start,
                    ) {
                        if (autoActivity.autoViewModel.stateApp.stateAddCar) {
                            // The padding before dashedBorder acts as a horizontal margin outside
                            // the dashed outline, and the padding after it spaces the text inside.
                            Text(
                                text = stringResource(R.string.add_plus),
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 16.dp)
                                    .dashedBorder(1.dp,
                                        10.dp,
                                        colorResource(id = R.color.root))
                                    .padding(16.dp, 13.dp)
                                    .composed {
                                        // clickable is wrapped in composed because remember needs
                                        // a composition; indication null drops the visual press
                                        // feedback.
                                        clickable(
                                            interactionSource = remember { MutableInteractionSource() },
                                            indication = null
                                        ) {
                                            // When offline, a tap only calls ifOffline; the add
                                            // screen opens only when online, with the push
                                            // transition set straight after.
                                            if (autoActivity.online) {
                                                autoActivity.start(
                                                    Intent(
                                                        autoActivity,
                                                        AddActivity::class.java))
                                                autoActivity.overridePendingTransition(
                                                    R.anim.push_up_in,
                                                    R.anim.push_down_out)
                                            } else {
                                                autoActivity.ifOffline()
                                            }
                                        }
                                    },
                                color = colorResource(id = R.color.root),
                                fontSize = 16.dp.dpToSp(),
                                fontWeight = FontWeight.SemiBold,
                                textAlign = TextAlign.Center
                            )
                        }
                        // Hidden when demo is already true, so the join option appears only
                        // outside demo mode.
                        if (autoActivity.autoViewModel.stateApp.stateDemo && !demo) {
                            Text(
                                text = stringResource(R.string.enable_demo_mode),
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(16.dp, 12.dp)
                                    .border(1.dp,
                                        colorResource(id = R.color.grey),
                                        RoundedCornerShape(10.dp))
                                    .padding(16.dp, 12.dp)
                                    .composed {
                                        clickable(
                                            interactionSource = remember { MutableInteractionSource() },
                                            indication = null
                                        ) {
                                            // Joins demo mode, as EnableDemoText does.
                                            if (autoActivity.online) {
                                                autoActivity.autoViewModel.setDemo(autoActivity.demoData, "join")
                                            } else {
                                                autoActivity.ifOffline()
                                            }
                                        }
                                    },
                                color = colorResource(id = R.color.grey),
                                fontSize = 16.dp.dpToSp(),
                                fontWeight = FontWeight.SemiBold,
                                textAlign = TextAlign.Center
                            )
                        }
                    }
                }
            }
        } else if (count.element[page] == autoActivity.resources.getString(R.string.tabs_rent)) {
            // Same state handling as the my-car tab, but without the single-car shortcut and
            // without the add button.
            when (rentDelegate.value) {
                is Event.SuccessList -> {
                    val data = (rentDelegate.value as Event.SuccessList<ListRent>).data
                    // firstVisibleItemScrollOffset is measured inside the first visible item, so
                    // the index is checked too: 0.dp only at the very start of the list.
                    listState.value = if (listRentState.firstVisibleItemIndex == 0 && listRentState.firstVisibleItemScrollOffset == 0) 0.dp else 2.dp

                    // listRentState belongs to the rent tab alone, so scrolling here does not move
                    // the other tabs' lists.
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        state = listRentState
                    ) {
                        items(data) {
                            RentItem(
                                it,
                                autoActivity,
                                demo
                            ) {
                                // Each rent item's callback calls rent() on the view model; the
                                // list itself is not changed here.
                                autoActivity.autoViewModel.rent()
                            }
                        }
                    }
                }
                is Event.Loading -> {
                    Box(Modifier.background(colorResource(id = R.color.bg))) {
                        loader()
                    }
                }
                is Event.Error -> {
                    // Same rule as the my-car tab: code "empty" removes the rent title from the
                    // shared list, and other codes are shown.
                    if ((rentDelegate.value as Event.Error<List<ListRent>>).error.code == "empty") {
                        count.element.remove(autoActivity.resources.getString(R.string.tabs_rent))
                    } else {
                        autoActivity.showException((rentDelegate.value as Event.Error<List<ListRent>>).error)
                    }
                }
                else -> {
                    // Only the demo button is offered for this state, gated in the same way as on
                    // the my-car tab.
                    if (autoActivity.autoViewModel.stateApp.stateDemo && !demo) {
                        Text(
                            text = stringResource(R.string.enable_demo_mode),
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(16.dp, 12.dp)
                                .border(1.dp,
                                    colorResource(id = R.color.grey),
                                    RoundedCornerShape(10.dp))
                                .padding(16.dp, 12.dp)
                                .composed {
                                    clickable(
                                        interactionSource = remember { MutableInteractionSource() },
                                        indication = null
                                    ) {
                                        if (autoActivity.online) {
                                            // The rent demo opens through showModal with 770,
                                            // while the taxi tab passes TaxiDemoModeActivity with
                                            // 774; apart from the activity and this number, the
                                            // two blocks are the same.
                                            autoActivity.showModal(
                                                Intent(autoActivity,
                                                    RentDemoModeActivity::class.java),
                                                770)
                                        } else {
                                            autoActivity.ifOffline()
                                        }
                                    }
                                },
                            color = colorResource(id = R.color.grey),
                            fontSize = 16.dp.dpToSp(),
                            fontWeight = FontWeight.SemiBold,
                            textAlign = TextAlign.Center
                        )
                    }
                }
            }
        } else if (count.element[page] == autoActivity.resources.getString(R.string.tabs_taxi)) {
            // Mirrors the rent tab, using TaxiItem, listTaxiState and the taxi delegate.
            when (taxiDelegate.value) {
                is Event.SuccessList -> {
                    val data = (taxiDelegate.value as Event.SuccessList<ListTaxi>).data
                    // Same elevation rule as the other tabs: 0.dp at the very start of the list,
                    // and 2.dp otherwise.
                    listState.value = if (listTaxiState.firstVisibleItemIndex == 0 && listTaxiState.firstVisibleItemScrollOffset == 0) 0.dp else 2.dp

                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        state = listTaxiState
                    ) {
                        items(data) {
                            TaxiItem(
                                it,
                                autoActivity,
                                demo
                            ) {
                                // Each taxi item's callback calls taxi with true.
                                autoActivity.autoViewModel.taxi(true)
                            }
                        }
                    }
                }
                is Event.Loading -> {
                    Box(Modifier.background(colorResource(id = R.color.bg))) {
                        loader()
                    }
                }
                is Event.Error -> {
                    if ((taxiDelegate.value as Event.Error<List<ListTaxi>>).error.code == "empty")
                        // For titles [my car, rent, taxi], an empty taxi result leaves [my car,
                        // rent], so page 2 no longer has a title to look up.
                        count.element.remove(autoActivity.resources.getString(R.string.tabs_taxi))
                    else {
                        autoActivity.showException((taxiDelegate.value as Event.Error<List<ListTaxi>>).error)
                    }
                }
                else -> {
                    // Shown under the same flags as the rent tab's demo button.
                    if (autoActivity.autoViewModel.stateApp.stateDemo && !demo) {
                        Text(
                            text = stringResource(R.string.enable_demo_mode),
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(16.dp, 12.dp)
                                .border(1.dp,
                                    colorResource(id = R.color.grey),
                                    RoundedCornerShape(10.dp))
                                .padding(16.dp, 12.dp)
                                .composed {
                                    clickable(
                                        interactionSource = remember { MutableInteractionSource() },
                                        indication = null
                                    ) {
                                        if (autoActivity.online) {
                                            autoActivity.showModal(Intent(
                                                autoActivity,
                                                TaxiDemoModeActivity::class.java),
                                                774)
                                        } else {
                                            autoActivity.ifOffline()
                                        }
                                    }
                                },
                            color = colorResource(id = R.color.grey),
                            fontSize = 16.dp.dpToSp(),
                            fontWeight = FontWeight.SemiBold,
                            textAlign = TextAlign.Center
                        )
                    }
                }
            }
        }
    }

}
