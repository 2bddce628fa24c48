package com.cyrilix.screen.charging

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.MutableLiveData
import com.cyrilix.R
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.swap.SwappingOperation
import com.cyrilix.coreviewmodel.data.user.CarsUser
import com.cyrilix.screen.TimerReservationSwapActivity
import com.cyrilix.view.ButtonColor
import com.cyrilix.view.MvvmAppCompatActivity
import com.cyrilix.view.ToolBar
import com.cyrilix.viewmodel.BookingSwappingViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.CustomScaffold

class BookingSwappingActivity : MvvmAppCompatActivity(){

    /**
     * Internal so SetSwappingOperationAction can hand this same holder to the view model; its
     * value is observed in responseSwappingOperationUpDate.
     */
    internal val swappingOperation = Data.DataItem<SwappingOperation>(MutableLiveData())
    private val evCars = Data.DataList<CarsUser>(MutableLiveData())
    internal val bookingSwappingViewModel: BookingSwappingViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The car list request is made in every onCreate, so it runs again after recreation.
        bookingSwappingViewModel.getCarsList(evCars)
        setContent {
            val carListState = evCars.data.observeAsState()
            val openDialogBookingProgress = remember { mutableStateOf(false) }
            // Starts at 0 rather than null until a car is chosen.
            val idCars = remember { mutableStateOf<Int?>(0) }
            val scrollState = rememberScrollState()
            // Falls back to the first rate when swapState holds no swap.
            val rateSwappingPosition = remember {
                mutableStateOf(bookingSwappingViewModel.swapState.swap?.swappingRatePosition ?: 0)
            }
            remember { responseSwappingOperationUpDate(swappingOperation, openDialogBookingProgress) }

            // Loader shown while the swapping operation is pending
            if (openDialogBookingProgress.value) {
                // With an empty onDismissRequest and outside taps disabled, the user cannot close
                // the loader; only the observer clears it on Error or Success.
                Dialog(
                    onDismissRequest = {  },
                    properties = DialogProperties(dismissOnClickOutside = false, usePlatformDefaultWidth = false)
                ) {
                    Box(modifier = Modifier.wrapContentHeight(),contentAlignment = Alignment.Center) {
                        CircularProgressIndicator()
                    }
                }
            }
            CustomScaffold(
                backgroundColor = colorResource(id = R.color.Fill_Primary) ,
                topBar = {
                    ToolBar(
                        title = stringResource(id = R.string.battery_booking),
                        back = { finish() },
                        backgroundColor = colorResource(id = R.color.Fill_Primary),
                        elevation = if(scrollState.value == 0) 0.dp else 2.dp,
                    )
                }, content = {
                    bookingSwappingContent(
                        carsUser = carListState,
                        idCars = idCars,
                        scrollState = scrollState,
                        rateSwappingPosition = rateSwappingPosition,
                        openBooking = openDialogBookingProgress,
                        onBooking = SetSwappingOperationAction(openDialogBookingProgress, this@BookingSwappingActivity, idCars)
                    )
                })
        }
    }

    /**
     * The car list (BookingScreen) with the booking button at the bottom; the loader while the
     * cars load.
     */
    @Composable
    private fun bookingSwappingContent(
        carsUser: State<Event<List<CarsUser>>?>,
        idCars: MutableState<Int?>,
        scrollState: ScrollState,
        rateSwappingPosition: MutableState<Int>,
        openBooking: MutableState<Boolean>,
        onBooking: () -> Unit
    ) {
        when (val cars = carsUser.value) {
            is Event.Loading -> bookingSwappingLoader()
            is Event.SuccessList -> Box(modifier = Modifier.fillMaxSize()) {
                BookingScreen(bookingSwappingViewModel.swapState, idCars, cars.data, scrollState, rateSwappingPosition)
                ButtonColor(
                    R.color.root,
                    R.color.white,
                    Modifier
                        .align(Alignment.BottomCenter)
                        .padding(16.dp)
                        .fillMaxWidth(),
                    text = stringResource(R.string.booking),
                    onClick = onBooking
                )
            }
            is Event.Error -> showException(cars.error) { finish() }
            else -> {}
        }
    }

    private fun responseSwappingOperationUpDate(swappingOperation: Data.DataItem<SwappingOperation>, openBooking: MutableState<Boolean>) {
            swappingOperation.data.observe(this){ t -> when(t){
                is Event.Error-> {
                    // Hiding the loader after the error lets the user book again.
                    showException(t.error)
                    openBooking.value = false
                }
                is Event.Success -> {
                    openBooking.value = false
                    // Finishing first keeps this screen off the back stack, so back from the timer
                    // screen does not return here.
                    finish()
                    startActivity(Intent(this, TimerReservationSwapActivity::class.java))
                }
                else ->{}
            }
        }

    }
}
