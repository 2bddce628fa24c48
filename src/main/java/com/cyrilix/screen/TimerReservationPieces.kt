package com.cyrilix.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.lifecycle.MutableLiveData
import com.cyrilix.baserest.data.reservation.ConnectorReservation
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.BookingState
import com.cyrilix.coreviewmodel.data.charging.EndChargingSession

// What TimerReservationActivity and its split pieces call: the polling started with the screen,
// the reservation card, the start from the reservation, and the cancel.

/** The request holders TimerReservationCloseAction fills. */
typealias ChargingReservation = Data.DataItem<ConnectorReservation>
typealias StopChargingSession = Data.DataItem<EndChargingSession>

/** Polls the reservation (then its session) while this flag, the screen's resumed state, is set. */
internal suspend fun MutableState<Boolean>.onCreateEffect(activity: TimerReservationActivity) = activity.pollBookingData(this)

@Composable
internal fun TimerReservationActivity.ReservationInfo() = TimerReservationContentBody(this)()

internal fun TimerReservationActivity.startChargingSession() = TimerReservationStartAction(this)()

/** Forgets the last result, so its observers see nothing until the next request. */
internal fun <T> Data.DataItem<T>.removeValue() {
    data.value = null
}

/** Cancels reservation id; once the back end confirms, runs onTimeout (errors go to the screen). */
internal fun Data.DataItem<BookingState>.cancelReservation(id: Int, context: TimerReservationActivity, onTimeout: () -> Unit) {
    val result = Data.DataItem<ConnectorReservation>(MutableLiveData())
    context.bookingViewModel.cancelReservation(id, result)
    result.data.observe(context) {
        when (it) {
            is Event.Success -> onTimeout()
            is Event.Error -> context.showException(it.error)
            else -> {}
        }
    }
}
