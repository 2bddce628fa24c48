/*
 * Shows a scrollable list of electric cars fetched through ElectricDealerViewModel and opens a
 * detail screen when one is tapped. onCreate asks the view model to fill a LiveData-backed holder,
 * and Compose observes that holder, recomposing whenever it posts a new Event. loadListCars
 * chooses between a loader, the list or an error display based on the Event's subtype. A tap
 * passes the car's id and a colour to ElectricDealerInfoActivity through intent extras.
 */
package com.cyrilix.screen.electricdealer

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.MutableLiveData
import com.cyrilix.R
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.ResultList
import com.cyrilix.coreviewmodel.data.electrodealer.Items
import com.cyrilix.view.ItemElectricCar
import com.cyrilix.view.MvvmAppCompatActivity
import com.cyrilix.view.ToolBar
import com.cyrilix.view.loader
import com.cyrilix.viewmodel.ElectricDealerViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.CustomScaffold

class ElectricDealerActivity : MvvmAppCompatActivity() {

    val electricDealerViewModel: ElectricDealerViewModel by viewModel()
    /**
     * The holder starts with an empty MutableLiveData, so observeAsState yields null until the
     * view model posts a value, and loadListCars then draws nothing.
     */
    private val listCars = Data.DataItem<ResultList<Items>>(MutableLiveData())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The request is made in onCreate, so each time the activity is recreated it starts again
        // with a fresh, empty holder.
        electricDealerViewModel.getListCar(listCars)
        setContent {
            val listState = rememberLazyListState()
            // This delegate shadows the field of the same name, so `this.listCars` is needed to
            // reach the activity's holder.
            val listCars by this.listCars.data.observeAsState()
            CustomScaffold(
                modifier = Modifier.testTag("ELECTRIC_DEALER_ROOT_VIEW"),
                topBar = {
                    ToolBar(
                        title = stringResource(R.string.electric_dealer),
                        back = { finish() },
                        // Toolbar gets a shadow once the list is scrolled
                        elevation = if (listState.firstVisibleItemIndex == 0 && listState.firstVisibleItemScrollOffset == 0) 0.dp else 2.dp
                    )
                },
                content = {
                    loadListCars(listCars, listState)
                }
            )
        }
    }

    @Composable
    fun loadListCars(cars: Event<ResultList<Items>>?, listState: LazyListState) {
        // The else branch covers null, meaning nothing has been posted yet, and any other Event
        // subtype.
        when (cars) {
            is Event.Loading -> {
                // The Box has no size modifier, so the background only spans the loader's own
                // bounds, not the whole screen.
                Box(
                    contentAlignment = Alignment.TopStart,
                    modifier = Modifier.background(colorResource(R.color.Fill_Primary))
                ) {
                    loader()
                }
            }

            is Event.Success -> {
                LazyColumn(
                    modifier = Modifier.background(colorResource(R.color.Fill_Primary)).fillMaxSize(),
                    state = listState
                ) {
                    // Each row's click lambda captures its own index, so a tap opens the car at
                    // that position in this Success value.
                    itemsIndexed(cars.data.items) { index, _ ->
                        ItemElectricCar(cars.data.items[index]) { color ->
                            openItemElectricDealer(cars.data.items[index].id, color)
                        }
                    }
                }
            }

            is Event.Error -> showException(cars.error) { }
            else -> Unit
        }
    }

    /**
     * Both values travel as Int extras under these string keys, so the receiving screen has to
     * read the same keys with the same types.
     */
    fun openItemElectricDealer(id: Int, color: Int) {
        val intent = Intent(this, ElectricDealerInfoActivity::class.java)
        intent.putExtra("CAR_ID", id)
        intent.putExtra("CAR_COLOR_INFO", color)
        this.startActivity(intent)
    }
}
