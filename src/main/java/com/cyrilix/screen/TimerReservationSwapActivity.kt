/*
 * Runs the battery-swap reservation screen from polled app state. While the activity is at least
 * STARTED, it asks the view model for the app state every TIME_OUT ms. An observer copies the
 * first swapping reservation into the view model's stateData and resets the seconds counter. An
 * effect keyed on that counter counts it down once a second, so each poll brings the countdown
 * back in line with the remaining time reported. Cancel and start results arrive on their own
 * holders, whose observers close the screen or show the error. The EV list is fetched once and
 * shown as text.
 */
package com.cyrilix.screen

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.cyrilix.R
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.appstate.StateApp
import com.cyrilix.coreviewmodel.data.swap.EvCars
import com.cyrilix.coreviewmodel.data.swap.SwappingOperation
import com.cyrilix.screen.charging.SwappingOperationActivity
import com.cyrilix.superapp.view.dpToSp
import com.cyrilix.view.ButtonColor
import com.cyrilix.view.MvvmAppCompatActivity
import com.cyrilix.view.ToolBar
import com.cyrilix.view.loader
import com.cyrilix.viewmodel.BookingSwappingViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.CustomScaffold

/**
 * Writes one line per car as brand, model and modification separated by spaces, with newlines
 * between cars; two cars give two lines and no trailing newline.
 */
fun formatEvCars(evCars: List<EvCars>): String {
    return evCars.joinToString(separator = "\n") { evCar ->
        "${evCar.brand} ${evCar.model} ${evCar.modification}"
    }
}

/**
 * The battery-swap reservation: started without extras (booking, the map's reservation bar), it
 * finds the reservation in the app state, counts it down, cancels it or starts the swap.
 */
class TimerReservationSwapActivity : MvvmAppCompatActivity() {

    companion object {
        /** Period of the app-state polls, in milliseconds. */
        private const val TIME_OUT = 10_000L
    }

    /**
     * Koin creates this on first use, which happens in onCreate.
     */
    private val bookingSwappingViewModel by viewModel<BookingSwappingViewModel>()
    /**
     * Each holder wraps a LiveData that the view model fills with Event results; the matching
     * response function below decides what the screen does with them.
     */
    private val stateApp = Data.DataItem<StateApp>(MutableLiveData())
    private val evCars = Data.DataList<EvCars>(MutableLiveData())
    private val cancelSwapping = Data.DataItem<SwappingOperation>(MutableLiveData())
    private val startSwapping = Data.DataItem<SwappingOperation>(MutableLiveData())

    /** Seconds left of the reservation. */
    private val timer = mutableStateOf(0L)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fetched once; the UI reads the result through observeAsState on evCars.
        bookingSwappingViewModel.getEVList(evCars)
        // These observers use the activity as lifecycle owner, so they deliver only while it is at
        // least STARTED and are removed when it is destroyed.
        responseStateApp()
        responseCancelSwapping()
        responseStartSwapping()
        lifecycleScope.launch {
            // The loop is cancelled on stop and relaunched on the next start, so polling pauses in
            // the background and each start sends a request at once before waiting.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                while (true) {
                    bookingSwappingViewModel.getState(stateApp)
                    delay(TIME_OUT)
                }
            }
        }
        setContent {
            val cars by evCars.data.observeAsState()
            // Keying on the counter makes each decrement cancel this effect and launch a new one,
            // which gives a one-second tick that stops at 0. A poll that writes a different value
            // restarts the wait from that value.
            LaunchedEffect(timer.value) {
                if (timer.value > 0) {
                    delay(1000)
                    timer.value -= 1
                }
            }
            CustomScaffold(
                backgroundColor = colorResource(id = R.color.Fill_Primary),
                topBar = {
                    ToolBar(stringResource(R.string.battery_booking), { finish() }, elevation = 0.dp)
                },
                content = {
                    val reservation = bookingSwappingViewModel.stateData.value
                    if (reservation == null) loader()
                    else Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(16.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // A missing name or address is shown as a dash.
                        Text(
                            text = reservation.swappingLocationName ?: "-",
                            color = colorResource(id = R.color.Text_Primary),
                            fontSize = 17.dp.dpToSp(),
                            fontWeight = FontWeight.SemiBold
                        )
                        Text(
                            text = reservation.swappingLocationAddress ?: "-",
                            color = colorResource(id = R.color.grey),
                            fontSize = 11.dp.dpToSp()
                        )
                        // Shows minutes and seconds from the counter, zero-padded: 125 gives 125 /
                        // 60 = 2 and 125 % 60 = 5, shown as 02:05.
                        Text(
                            text = String.format("%02d:%02d", timer.value / 60, timer.value % 60),
                            modifier = Modifier.padding(vertical = 32.dp),
                            color = colorResource(id = R.color.root),
                            fontSize = 48.dp.dpToSp(),
                            fontWeight = FontWeight.Bold
                        )
                        Text(
                            text = stringResource(R.string.compatible_with_electric_vehicle),
                            color = colorResource(id = R.color.Text_Primary),
                            fontSize = 13.dp.dpToSp(),
                            fontWeight = FontWeight.SemiBold
                        )
                        // Until the list event is a SuccessList, for example while loading or
                        // after an error, the text is built from an empty list.
                        Text(
                            text = formatEvCars((cars as? Event.SuccessList<EvCars>)?.data ?: emptyList()),
                            color = colorResource(id = R.color.grey),
                            fontSize = 13.dp.dpToSp()
                        )
                        Spacer(modifier = Modifier.weight(1f))
                        ButtonColor(
                            R.color.root,
                            R.color.white,
                            Modifier
                                .padding(top = 16.dp)
                                .fillMaxWidth(),
                            text = stringResource(R.string.start_swapping)
                        ) {
                            // Uses the id of the first station in the view model's swap state,
                            // which is null when there is no swap or no station list. The result
                            // arrives on startSwapping.
                            bookingSwappingViewModel.startSwappingOperation(
                                startSwapping,
                                bookingSwappingViewModel.swapState.swap?.stations?.get(0)?.id
                            )
                        }
                        ButtonColor(
                            R.color.bg,
                            R.color.root,
                            Modifier
                                .padding(top = 8.dp)
                                .fillMaxWidth(),
                            text = stringResource(R.string.cancel_reservation)
                        ) {
                            // Cancels by the id of the reservation on screen; the outcome is
                            // handled in responseCancelSwapping.
                            bookingSwappingViewModel.setCancelSwapping(cancelSwapping, reservation.id)
                        }
                    }
                }
            )
        }
    }

    /** The reservation is the first of the state's swapping reservations; with none the screen closes. */
    private fun responseStateApp() {
        // Every poll result lands here. An Error passes finish as the callback of showException
        // instead of keeping a screen with no state.
        stateApp.data.observe(this) { event ->
            when (event) {
                is Event.Success -> {
                    val reservation = event.data.swappingReservation?.items?.firstOrNull()
                    if (reservation == null) finish()
                    else {
                        bookingSwappingViewModel.stateData.value = reservation
                        // Replaces the local countdown with the remaining seconds from the server.
                        // A missing value gives 0, which stops the tick.
                        timer.value = (reservation.reservationTimeLeft ?: 0).toLong()
                    }
                }
                is Event.Error -> showException(event.error) { finish() }
            }
        }
    }

    private fun responseCancelSwapping() {
        // A successful cancel closes the screen. An error only shows the exception and leaves the
        // reservation open.
        cancelSwapping.data.observe(this) { event ->
            when (event) {
                is Event.Success -> finish()
                is Event.Error -> showException(event.error)
            }
        }
    }

    /** A started swap is followed on SwappingOperationActivity; this screen leaves the back stack. */
    private fun responseStartSwapping() {
        startSwapping.data.observe(this) { event ->
            when (event) {
                is Event.Success -> {
                    finish()
                    startActivity(Intent(this, SwappingOperationActivity::class.java).apply {
                        // The next screen receives the started operation's id under its
                        // KEY_ID_OPERATION extra.
                        putExtra(SwappingOperationActivity.KEY_ID_OPERATION, event.data.id)
                    })
                }
                is Event.Error -> showException(event.error)
            }
        }
    }
}
