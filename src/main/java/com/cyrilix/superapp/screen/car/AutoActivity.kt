/*
 * Lists the user's cars in tabs. loadData asks AutoViewModel to fill four Data holders, and
 * setContent observes them as Compose state. A tab title is added for each list that did not
 * answer "empty", and the pager maps each page to its list by that title. ListPage draws one list
 * and writes the header shadow into listState, which AutoTopBar reads. onCreate registers the demo
 * observer once, while onResume asks for the data again and sets the content again.
 */
package com.cyrilix.superapp.screen.car

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.MutableLiveData
import com.cyrilix.R
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.Cars
import com.cyrilix.coreviewmodel.data.Demo
import com.cyrilix.coreviewmodel.data.ListRent
import com.cyrilix.coreviewmodel.data.ListTaxi
import com.cyrilix.coreviewmodel.data.appstate.StateApp
import com.cyrilix.screen.CarActivity
import com.cyrilix.screen.NavigationMenuActivity
import com.cyrilix.screen.auth.LoginActivity
import com.cyrilix.superapp.screen.profile.presentation.profile.view.ProfileActivity
import com.cyrilix.view.MvvmAppCompatActivity
import com.cyrilix.view.loader
import com.cyrilix.viewmodel.AutoViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.CustomScaffold
import unnamed.MenuState

/**
 * My cars: own and shared cars, rentals and taxi shifts, one tab each (a tab drops out when the back
 * end answers its list with "empty"), and demo mode through setDemo. The screen is composed in
 * onResume, where the lists are asked again.
 */
class AutoActivity : MvvmAppCompatActivity() {
    /**
     * Resolved lazily through Koin. It is public because LeaveDemoAction calls setDemo on it.
     */
    val autoViewModel: AutoViewModel by viewModel()

    /**
     * Public because LeaveDemoAction passes it to setDemo. The result comes back through the
     * observer registered in onCreate.
     */
    val demoData = Data.DataItem<Demo>(MutableLiveData())
    /**
     * Each list holder is filled by loadData and read in setContent. An Error with code "empty"
     * removes the holder's tab.
     */
    val familySharingData = Data.DataList<Cars>(MutableLiveData())
    val rentData = Data.DataList<ListRent>(MutableLiveData())
    val taxiData = Data.DataList<ListTaxi>(MutableLiveData())
    /**
     * Only its demo flag is read, to mark the lists as demo content.
     */
    private val stateData = Data.DataItem<StateApp>(MutableLiveData())

    // VIEW_LIST_CAR (back from a car's screen): the list stays, even with a single own car
    var viewList = false
    /**
     * This state lives on the activity, not in remember, so it outlives each setContent. onCreate
     * sets it from the intent, and closing the dialog clears it.
     */
    private val showCarErrorDialogState = mutableStateOf(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewList = intent.getBooleanExtra("VIEW_LIST_CAR", false)
        // The profile opens this screen with CAR_HAVE_SENSORS false for a car it can't show
        showCarErrorDialogState.value = !intent.getBooleanExtra("CAR_HAVE_SENSORS", true)
        // Joining or leaving demo mode changes every list and the demo flag: all are asked again
        demoData.data.observe(this) {
            // Loading and any other event kind do nothing here.
            when (it) {
                is Event.Success -> loadData()
                is Event.Error -> showException(it.error)
                else -> {}
            }
        }
    }

    /**
     * The lists are asked again on every resume, so coming back from a car screen or the profile
     * shows fresh data.
     */
    override fun onResume() {
        super.onResume()
        loadData()
        setContent {
            val state by stateData.data.observeAsState()
            val familySharing by familySharingData.data.observeAsState()
            val rent by rentData.data.observeAsState()
            val taxi by taxiData.data.observeAsState()
            // Stays false while the state is loading or has failed.
            val demo = (state as? Event.Success<StateApp>)?.data?.demo == true

            // Holds the header's shadow: 0 dp while the shown list is at its top and 2 dp once it
            // is scrolled. All three tabs share it.
            val listState = remember { mutableStateOf(0.dp) }
            val listFamilyCarsState = rememberLazyListState()
            val listRentState = rememberLazyListState()
            val listTaxiState = rememberLazyListState()

            // Titles keep a fixed order. If rent answers "empty" and the other two lists succeed,
            // the titles are [my car, taxi], so page 1 is taxi. A list that is still loading, or
            // that failed with another code, keeps its tab.
            val count = arrayListOf<String>()
            if (!isEmpty(familySharing)) count.add(getString(R.string.tabs_my_car))
            if (!isEmpty(rent)) count.add(getString(R.string.tabs_rent))
            if (!isEmpty(taxi)) count.add(getString(R.string.tabs_taxi))
            // The page count is read through the lambda, so the pager follows the count as the
            // lists arrive.
            val pagerState = rememberPagerState { count.size }

            CustomScaffold(
                topBar = { AutoTopBar(listState, count, pagerState, this)() },
                backgroundColor = colorResource(id = R.color.bg),
                menuState = MenuState.AUTO,
                menuListener = AutoMenuListener(this),
            ) { paddingValues ->
                HorizontalPager(
                    pagerState,
                    Modifier
                        .fillMaxSize()
                        .padding(paddingValues),
                    verticalAlignment = Alignment.Top,
                ) { page ->
                    when (count.getOrNull(page)) {
                        // Pages are matched by title string, so the three titles must differ.
                        // openSingleCar runs each time the car tab composes with data.
                        getString(R.string.tabs_my_car) -> ListPage(familySharing, listFamilyCarsState, listState) { cars ->
                            openSingleCar(cars, count.size)
                            CarListContent(this@AutoActivity, demo, cars, showCarErrorDialogState)
                        }
                        getString(R.string.tabs_rent) -> ListPage(rent, listRentState, listState) {
                            AutoRentListContent(this@AutoActivity, demo, it)
                        }
                        getString(R.string.tabs_taxi) -> ListPage(taxi, listTaxiState, listState) {
                            TaxiListContent(this@AutoActivity, demo, it)
                        }
                    }
                }
            }

            // The car-error dialog sits over the whole screen, whichever tab is shown.
            if (showCarErrorDialogState.value) {
                Dialog(
                    onDismissRequest = { showCarErrorDialogState.value = false },
                    properties = DialogProperties(usePlatformDefaultWidth = false),
                    content = { CarErrorScreen(showCarErrorDialogState, this)() },
                )
            }
        }
    }

    /**
     * AutoMenuListener calls this for each menu change. MAP opens the map screen, and USER opens
     * the profile or the login screen, depending on isAuthorized. Any other state does nothing.
     */
    fun menuListener(it: MenuState) {
        when (it) {
            MenuState.MAP -> {
                startActivity(Intent(this, NavigationMenuActivity::class.java))
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            }
            MenuState.USER -> {
                if (autoViewModel.isAuthorized()) {
                    startActivity(Intent(this, ProfileActivity::class.java))
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                } else {
                    // The login screen opens without the fade transition.
                    startActivity(Intent(this, LoginActivity::class.java))
                }
            }
            else -> {}
        }
    }

    /**
     * Each call fills one holder. The screen reads each holder on its own.
     */
    private fun loadData() {
        autoViewModel.getState(stateData)
        autoViewModel.getCar(familySharingData)
        autoViewModel.getRents(rentData)
        autoViewModel.getTaxis(taxiData)
    }

    /**
     * Only an Error with code "empty" counts. A null value, Loading, success or another error
     * keeps the tab.
     */
    private fun isEmpty(event: Event<*>?) = event is Event.Error<*> && event.error.code == "empty"

    /**
     * The only tab and exactly one own car with sensors (not a demo one, group 1): it opens at once.
     * viewList is set first, so coming back shows the list.
     */
    @Composable
    private fun openSingleCar(cars: List<Cars>, tabs: Int) {
        // A car with a null demo flag counts as not demo. A missing status or group fails the
        // group 1 test.
        val own = cars.filter { it.sensors != null && it.demo != true && it.manualStatus?.group?.id == 1 }
        // tabs == 1 means the car tab is the only one. viewList, set by the intent or by an
        // earlier launch, stops the screen from opening a second time.
        if (tabs == 1 && !viewList && own.size == 1) {
            // Keyed on the car id, so the effect runs once for that id while the tab stays
            // composed.
            LaunchedEffect(own[0].id) {
                viewList = true
                startActivity(Intent(this@AutoActivity, CarActivity::class.java).apply {
                    putExtra("ID_CAR", own[0].id)
                    putExtra("MY_CAR", true)
                })
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            }
        }
    }

    /**
     * One tab: the loader while its list is asked, the list once it came, an error through
     * showException ("empty" only drops the tab). The tab bar's shadow follows the list's scroll.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    private fun <T> ListPage(
        event: Event<List<T>>?,
        lazyListState: LazyListState,
        listState: MutableState<Dp>,
        content: @Composable (List<T>) -> (LazyListScope) -> Unit,
    ) {
        // A null event (before the first value) and any other kind draw nothing.
        when (event) {
            is Event.SuccessList<*> -> {
                // The shadow is written during composition from the scroll position. It is 0 dp
                // only when the first item is at offset 0.
                listState.value = if (lazyListState.firstVisibleItemIndex == 0 && lazyListState.firstVisibleItemScrollOffset == 0) 0.dp else 2.dp
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    state = lazyListState,
                    content = content(event.data as List<T>),
                )
            }
            // While the list loads, the loader is drawn on the screen background.
            Event.Loading -> Box(Modifier.background(colorResource(id = R.color.bg))) { loader() }
            is Event.Error -> LaunchedEffect(event) { if (event.error.code != "empty") showException(event.error) }
            else -> {}
        }
    }
}
