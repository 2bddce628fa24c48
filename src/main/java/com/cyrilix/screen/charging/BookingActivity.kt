/*
 * Shows the reservation slots of one connector in Compose and submits either a slot reservation or
 * an immediate one through BookingViewModel. The connector data comes from intent extras, and
 * getReservationSlot is requested once in onCreate. Three Data.DataItem holders carry the results.
 * Observers show errors, and on a reservation success they restart at NavigationMenuActivity. The
 * Compose state created in setContent (the slot list, dialog flags and pending value) is shared by
 * the content, the dialogs and the listener factories, and these flags decide which dialog
 * appears.
 */
package com.cyrilix.screen.charging

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.MutableLiveData
import com.cyrilix.baserest.data.reservation.ConnectorReservation
import com.cyrilix.baserest.data.reservation.ReservationSlot
import com.cyrilix.baserest.data.reservation.Slots
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.charging.StartChargingSession
import com.cyrilix.screen.NavigationMenuActivity
import com.cyrilix.view.MvvmAppCompatActivity
import com.cyrilix.viewmodel.BookingViewModel
import java.text.SimpleDateFormat
import java.util.Date
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.CustomScaffold

// Formats a time given in seconds as HH:mm.
internal fun intToTime(item: Int): String{
    // The multiplication is done on a Long, so epoch seconds such as 2,000,000,000 do not overflow
    // Int. The pattern uses the device's default time zone, so 3600 gives "01:00" only where the
    // offset is zero.
    return SimpleDateFormat("HH:mm").format(Date(item.toLong() * 1000))
}

internal class BookingActivity : MvvmAppCompatActivity() {

    /**
     * The Koin viewModel() delegate resolves the view model lazily on first access, scoped to this
     * activity.
     */
    internal val bookingViewModel: BookingViewModel by viewModel()

    /**
     * Each holder wraps a LiveData of Event that is handed to a view model call as the target for
     * its result, then observed here and in Compose.
     */
    private val responseBooking = Data.DataItem<ReservationSlot>(MutableLiveData())
    internal val responseReservation = Data.DataItem<ConnectorReservation>(MutableLiveData())
    internal val responseReservationNow  = Data.DataItem<StartChargingSession>(MutableLiveData())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra gives 0, but id and rateId stay nullable because of intent?. and are
        // coerced with ?: 0 where they are used.
        val id = intent?.getIntExtra("BOOKING", 0)
        val delayedStartAllowed = intent?.getBooleanExtra("DELAYED_START_ALLOWED", false) ?: false
        val expiresCost = intent?.getIntExtra("BOOKING_EXPIRES_COST", 0) ?: 0
        val startCost = intent?.getIntExtra("BOOKING_START_COST", 0) ?: 0
        val rateId = intent?.getIntExtra("CONNECTOR_RATES", 0)
        // esmpId may be null and is passed on unchanged to the reservation calls.
        val esmpId = intent.getStringExtra("ESMP")
        val payment = intent.getStringExtra("PAYMENT") ?: "personal"
        val nameConnector = intent?.getStringExtra("BOOKING_CONNECTOR") ?: ""

        // The request is fired before the observers are attached, and LiveData delivers the latest
        // value once an observer becomes active.
        bookingViewModel.getReservationSlot(id ?: 0, responseBooking)

        // On success, NEW_TASK together with CLEAR_TASK discards the current task, including this
        // activity, so back cannot return to the booking screen.
        responseReservation.data.observe(this) {
            if(it is Event.Error) {
                showException(it.error)
            } else if(it is Event.Success) {
                val intent = Intent(this, NavigationMenuActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                startActivity(intent)
            }
        }

        responseReservationNow.data.observe(this) {
            if(it is Event.Error) {
                showException(it.error)
            } else if(it is Event.Success) {
                val intent = Intent(this, NavigationMenuActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                startActivity(intent)
            }
        }

        // Only errors are handled here, while success data is rendered through observeAsState in
        // setContent.
        responseBooking.data.observe(this){
            if(it is Event.Error){
                showException(it.error)
            }
        }

        // observeAsState turns each LiveData into Compose State, so every new Event recomposes the
        // screen.
        setContent {
            val itemsSlot = responseBooking.data.observeAsState()
            val itemReservation = responseReservation.data.observeAsState()
            val itemReservationNow = responseReservationNow.data.observeAsState()

            val scroll = rememberScrollState()
            val configuration = LocalConfiguration.current
            // Each slot cell is a third of the screen width minus 16dp, for example 360dp / 3 - 16
            // = 104dp.
            val screenWidth = (configuration.screenWidthDp.dp / 3) - 16.dp
            // The shared slot list is filled from the loaded ReservationSlot and read by the
            // listeners and by isDelayedStart.
            val stateSlots = remember {
                mutableStateListOf<Slots>()
            }

            val dialogConnectorReservationState = remember {
                mutableStateOf(false)
            }

            val dialogStartBookingState = remember {
                mutableStateOf(false)
            }

            val dialogStartBookingStateNow = remember {
                mutableStateOf(false)
            }

            val stateStartItem = remember {
                mutableStateOf(false)
            }

            val dialogState5 = remember {
                mutableStateOf(false)
            }

            val dialogState6 = remember {
                mutableStateOf(false)
            }

            // This value starts as null, is handed to bookingContent, and a value of 0 opens the
            // pending-start dialog below.
            val pendingItemState = remember {
                mutableStateOf<Int?>(null)
            }

            // The connector reservation dialog gets a listener built from the same shared state,
            // so the listener can close it.
            if(dialogConnectorReservationState.value) {
                dialogConnectorReservation(dialogConnectorReservationState, stateStartItem, connectorReservationListener(stateSlots, this,
                    id, rateId, esmpId, payment, dialogConnectorReservationState, stateStartItem))
            }

            if(dialogStartBookingStateNow.value) {
                dialogStartBooking(true, startCost, expiresCost, nowDialogListener(this, id, rateId, payment, esmpId, dialogStartBookingStateNow))
            }

            // When both costs are 0 no cost dialog is needed: isDelayedStart runs at once and the
            // flag is cleared, so the next recomposition does not repeat the call.
            if(stateStartItem.value) {
                if(startCost == 0 && expiresCost == 0) {
                    isDelayedStart(delayedStartAllowed, dialogConnectorReservationState, stateSlots, id, rateId, esmpId, payment)
                    stateStartItem.value = false
                } else {
                    dialogStartBooking(false, startCost, expiresCost, delayedStartListener(this, delayedStartAllowed, dialogConnectorReservationState, stateSlots, id,
                        rateId, esmpId, payment, stateStartItem))
                }
            }

            // Only the exact value 0 opens this dialog, and null or any other count leaves it
            // closed.
            if (pendingItemState.value == 0) {
                dialogStartBooking(true, startCost, expiresCost,  pendingStartListener(this, id, rateId, payment, esmpId))
            }

            CustomScaffold(topBar = {
                bookingTopBar(nameConnector, this)
            }, content = {
                bookingContent(stateSlots, pendingItemState, scroll, itemReservation, itemReservationNow, itemsSlot, dialogStartBookingState,
                    dialogStartBookingStateNow, stateStartItem, screenWidth, context = this)
            })
        }
    }

    /**
     * Because onDismissRequest is empty and outside clicks are disabled, neither back nor a tap
     * outside closes this dialog. It goes away only when the listener changes the caller's state.
     */
    @Composable
    private fun dialogStartBooking(
        now: Boolean,
        costStart: Int,
        costExpires: Int,
        listener: () -> Unit
    ) {
        Dialog(onDismissRequest = { },
            properties = DialogProperties(dismissOnClickOutside = false, usePlatformDefaultWidth = false)) {
            startBookingDialogContent(now, costExpires, costStart, this, listener)
        }
    }

    /**
     * This dialog can be dismissed, and dismissal clears both its own flag and stateStartItem so
     * that neither dialog reopens.
     */
    @Composable
    private fun dialogConnectorReservation(
        state: MutableState<Boolean>,
        stateStartItem: MutableState<Boolean>,
        listener: (Boolean) -> Unit
    ) {
        Dialog(onDismissRequest = {
                state.value = false
                stateStartItem.value = false
            },
            properties = DialogProperties(dismissOnClickOutside = true, usePlatformDefaultWidth = false),
            ) {
            connectorReservationContent(listener)
        }
    }

    /**
     * When delayed start is allowed, the user picks times in the connector dialog. Otherwise the
     * span of all elective slots is booked directly.
     */
    internal fun isDelayedStart(
        delayedStartAllowed: Boolean,
        dialogConnectorReservationState: MutableState<Boolean>,
        stateSlots: SnapshotStateList<Slots>,
        id: Int?,
        rateId: Int?,
        esmpId: String?,
        payment: String
    ) {
        if(delayedStartAllowed) {
            dialogConnectorReservationState.value = true
        } else {
            // These start values are replaced by any elective slot. Slots [1000,1900] and
            // [1900,2800] give startAt 1000 and finishAt 2800. With no elective slot the initial
            // values are sent unchanged.
            var startAt = 2000000000
            var finishAt = 0
            stateSlots.forEach {
                if(it.elective) {
                    if(it.startAt < startAt) {
                        startAt = it.startAt
                    }
                    if(it.finishAt > finishAt) {
                        finishAt = it.finishAt
                    }
                }
            }

            // The result goes to responseReservation, whose observer navigates away on success.
            bookingViewModel.setConnectorReservation(id ?: 0, rateId ?: 0, startAt, finishAt, esmpId, false, payment, responseReservation)
        }

    }
}
