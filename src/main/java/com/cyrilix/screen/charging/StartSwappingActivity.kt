package com.cyrilix.screen.charging

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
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
import com.cyrilix.viewmodel.StartSwappingViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.CustomScaffold

internal class StartSwappingActivity : MvvmAppCompatActivity() {

    private val startSwappingViewModel: StartSwappingViewModel by viewModel()

    private val evCars = Data.DataList<CarsUser>(MutableLiveData())
    private val swappingOperation = Data.DataItem<SwappingOperation>(MutableLiveData())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Requested before composition. The result reaches the UI through evCars, which is
        // observed below.
        startSwappingViewModel.getCarsList(evCars)

        setContent {

            val colorPrimary = colorResource(id = R.color.Fill_Primary)
            val cars by evCars.data.observeAsState()
            // Set to true when the swap request is sent. Only the response observer sets it back
            // to false, and while it is true a loader blocks the screen.
            val callApi = remember { mutableStateOf(false) }
            // Stays 0 until the body reports a car, and is sent as carId unchanged, so a request
            // without a chosen car carries 0.
            val idCars = remember { mutableStateOf(0) }
            val scrollState = rememberScrollState()
            // Index into the first station's rates. It falls back to 0 when there is no swap or no
            // saved position. The same index picks payId, payment and emspId.
            val ratePosition =
                remember { mutableStateOf(startSwappingViewModel.swapState.swap?.swappingRatePosition?:0) }

            LaunchedEffect(Unit) { responseSwappingOperationUpDate(swappingOperation, callApi) }

            // Blocking loader while the swapping request is running
            if (callApi.value) {
                // The empty dismiss handler and disabled outside taps keep the loader up until a
                // response arrives.
                Dialog(
                    onDismissRequest = {},
                    DialogProperties(
                        dismissOnClickOutside = false,
                        usePlatformDefaultWidth = false
                    ),

                    ) {
                    CircularProgressIndicator()
                }
            }

            // The toolbar stays flat at the top of the scroll and gets a 2dp elevation once the
            // content scrolls.
            CustomScaffold(
                backgroundColor = colorPrimary,
                topBar = {
                    ToolBar(
                        stringResource(id = R.string.start_swapping_battery_title),
                        { finish() },
                        backgroundColor = colorResource(id = R.color.Fill_Primary),
                        elevation = (if (scrollState.value == 0) 0 else 2).dp
                    )
                },
                content = {
                    startSwappingBody(
                        carsEvent = cars,
                        setIdCars = { idCars.value = it },
                        scrollState = scrollState,
                        chargingRatePosition = ratePosition.value,
                        setChargingRatePosition = { ratePosition.value = it },
                        setSwappingOperation = {
                            callApi.value = true

                            val startSwappingViewModel = startSwappingViewModel
                            val swappingOperation = swappingOperation
                            val carId = idCars.value
                            val stationId = this.startSwappingViewModel.swapState.swap?.stations?.get(0)?.id
                            val payId = this.startSwappingViewModel.swapState.swap?.stations?.get(0)?.stationRates?.get(ratePosition.value)?.id
                            val payType = this.startSwappingViewModel.swapState.swap?.stations?.get(0)?.stationRates?.get(ratePosition.value)?.payment
                            val serviceoId = this.startSwappingViewModel.swapState.swap?.stations?.get(0)?.stationRates?.get(ratePosition.value)?.emspId
                            startSwappingViewModel.setSwappingOperation(swappingOperation, carId, stationId, payId, payType, serviceoId)
                        }
                    )
                })
        }
    }

    /**
     * The car list (StartingScreen) with the start button at the bottom; the loader while the cars
     * load. The chosen car and rate go back to the screen through the setters.
     */
    @Composable
    private fun startSwappingBody(
        carsEvent: Event<List<CarsUser>>?,
        setIdCars: (Int) -> Unit,
        scrollState: ScrollState,
        chargingRatePosition: Int,
        setChargingRatePosition: (Int) -> Unit,
        setSwappingOperation: () -> Unit
    ) {
        val idCars = remember { mutableStateOf(0) }
        val ratePosition = remember { mutableStateOf(chargingRatePosition) }
        LaunchedEffect(idCars.value) { setIdCars(idCars.value) }
        LaunchedEffect(ratePosition.value) { setChargingRatePosition(ratePosition.value) }
        when (carsEvent) {
            is Event.Loading -> startSwappingLoader()
            is Event.SuccessList -> Box(modifier = Modifier.fillMaxSize()) {
                StartingScreen(startSwappingViewModel.swapState, idCars, carsEvent.data, scrollState, ratePosition)
                ButtonColor(
                    R.color.root,
                    R.color.white,
                    Modifier
                        .align(Alignment.BottomCenter)
                        .padding(16.dp)
                        .fillMaxWidth(),
                    text = stringResource(R.string.start_swapping),
                    onClick = setSwappingOperation
                )
            }
            is Event.Error -> showException(carsEvent.error) { finish() }
            else -> {}
        }
    }

    private fun responseSwappingOperationUpDate(
        swappingOperationData: Data.DataItem<SwappingOperation>,
        callApi: MutableState<Boolean>,
    ) {
        // Tied to this activity's lifecycle, so results are delivered only while it is started.
        swappingOperationData.data.observe(this) {
            it?.let {
                when (it) {
                    is Event.Error -> {
                        showException(it.error)
                        // Clearing the flag on error removes the loader so the user can retry.
                        callApi.value = false
                    }
                    is Event.Success -> {
                        callApi.value = false
                        // Closing this screen before opening the timer keeps it out of the back
                        // stack, so Back from the timer skips it.
                        finish()
                        startActivity(
                            Intent(this,
                                TimerReservationSwapActivity::class.java)
                        )
                    }
                    else -> {}
                }
            }
        }
    }

}
