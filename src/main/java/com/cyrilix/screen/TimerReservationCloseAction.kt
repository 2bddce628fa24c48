package com.cyrilix.screen

import android.content.Intent
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.lifecycle.MutableLiveData
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.data.BookingState

class TimerReservationCloseAction(
    private val stateClose: MutableState<Boolean>,
    private val activity: TimerReservationActivity,
    private val intent: Intent
) : Function0<Unit> {
    override operator fun invoke() {
        // Hides the confirmation dialog before the request, whichever branch runs.
        stateClose.value = false

        Log.d("dgdgfgff1", (activity.stateReservation as MutableLiveData<BookingState>).value?.id.toString())
        // No charging session yet: cancel the reservation, otherwise end the running session
        if ((activity.stateReservation as MutableLiveData<BookingState>).value?.chargingSessionId==0) {
            val  chargingReservation: ChargingReservation =
                Data.DataItem(MutableLiveData())
            activity.bookingViewModel.cancelReservation(
                (activity.stateReservation as MutableLiveData<BookingState>).value!!.id!!,
                chargingReservation
            )
            // Navigates right after sending the request, without reading the result held in
            // chargingReservation.
            activity.startActivity(intent)
        } else {
            // A non-zero chargingSessionId means a session is running, so that session is ended.
            val  stopChargingSession: StopChargingSession =
                Data.DataItem(MutableLiveData())
            activity.bookingViewModel.endBookingSession(
                stopChargingSession,
                (activity.stateReservation as MutableLiveData<BookingState>).value!!.chargingSessionId
            )
            activity.startActivity(intent)
        }
    }
}
