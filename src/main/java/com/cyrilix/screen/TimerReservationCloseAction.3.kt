package com.cyrilix.screen

import android.content.Intent

import androidx.compose.runtime.MutableState
import androidx.lifecycle.MutableLiveData

import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.data.appstate.StateApp

/**
 * Used as a plain () -> Unit callback for the close confirmation. Which booking call it makes
 * depends on whether the reservation has an id and on isOCPI.
 */
class TimerReservationCloseAction(
    private val stateClose: MutableState<Boolean>,
    private val activity: TimerReservationOCPIActivity,
    private val intent: Intent
) : () -> Unit {
    override fun invoke() {
        // The dialog is hidden before any booking call is made.
        stateClose.value = false
        if (activity.stateAppReservation.value?.id == null) {
            //No reservation id, so the running booking session is ended
            val data = Data.DataItem(MutableLiveData())

            // This path needs the state to be ChargingReservation.Items with a session id,
            // otherwise the cast or !! throws.
            if (!activity.isOCPI.value) {
                activity.bookingViewModel.endBookingSession(
                    data, (activity.stateAppReservation.value as StateApp.ChargingReservation.Items?)?.sessionId!!
                )

            } else if (activity.isOCPI.value) {
                // OCPI sessions also need the connector id.
                activity.bookingViewModel.endOCPIBookingSession(
                    data,
                    (activity.stateAppReservation.value as StateApp.ChargingReservation.Items?)?.connector?.id!!,
                    (activity.stateAppReservation.value as StateApp.ChargingReservation.Items?)?.sessionId!!
                )
            }
            // Navigation happens right away and does not wait for the result posted to data.
            activity.startActivity(intent)
        } else {
            //A reservation id exists, so the reservation is cancelled
            val data = Data.DataItem(MutableLiveData())

            if (!activity.isOCPI.value) {
                activity.bookingViewModel.cancelReservation(
                    activity.stateAppReservation.value!!.id!!, data
                )

            } else if (activity.isOCPI.value) {
                val data = Data.DataItem(MutableLiveData())
                activity.bookingViewModel.endOCPIBookingSession(
                    data,
                    (activity.stateAppReservation.value as StateApp.ChargingReservation.Items?)?.id!!,
                    (activity.stateAppReservation.value as StateApp.ChargingReservation.Items?)?.id!!
                )
            }
            activity.startActivity(intent)
        }
    }
}
