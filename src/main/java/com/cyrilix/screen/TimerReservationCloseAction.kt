/*
 * Maps a close confirmation on a timer reservation screen to a booking call followed by
 * navigation. The secondary constructors decide which activity, if any, is held, and invoke
 * dispatches on that. Each close overload hides the dialog through the shared stateClose, reads
 * the reservation state held by the activity, hands a fresh Data.DataItem wrapping a new
 * MutableLiveData to one bookingViewModel method, then starts the supplied intent.
 */
package com.cyrilix.screen

import android.content.Intent
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.lifecycle.MutableLiveData
import com.cyrilix.baserest.data.reservation.ConnectorReservation
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.data.charging.EndChargingSession
import com.cyrilix.coreviewmodel.data.BookingState
import com.cyrilix.coreviewmodel.data.appstate.StateApp

/**
 * Used as a plain () -> Unit callback for the close confirmation. Without an activity it only
 * raises stateClose; with TimerReservationActivity or TimerReservationOCPIActivity it makes the
 * booking call of that screen. Which booking call the OCPI screen makes depends on whether the
 * reservation has an id and on isOCPI.
 */
class TimerReservationCloseAction private constructor(
    private val stateClose: MutableState<Boolean>,
    private val activity: TimerReservationActivity?,
    private val ocpiActivity: TimerReservationOCPIActivity?,
    private val intent: Intent?
) : () -> Unit {
    /**
     * With no activity or intent, invoke falls through to its else branch and only sets stateClose
     * to true.
     */
    constructor(stateClose: MutableState<Boolean>) : this(stateClose, null, null, null)

    /**
     * Each activity constructor sets exactly one activity field together with a non-null intent,
     * so the intent!! in invoke cannot fail for objects built this way.
     */
    constructor(stateClose: MutableState<Boolean>, activity: TimerReservationActivity, intent: Intent) :
        this(stateClose, activity, null, intent)

    constructor(stateClose: MutableState<Boolean>, activity: TimerReservationOCPIActivity, intent: Intent) :
        this(stateClose, null, activity, intent)

    override fun invoke() {
        when {
            activity != null -> close(activity, intent!!)
            ocpiActivity != null -> close(ocpiActivity, intent!!)
            else -> {
                stateClose.value = true
            }
        }
    }

    private fun close(activity: TimerReservationActivity, intent: Intent) {
        // Cleared first, so the dialog is already hidden even if a later !! throws.
        stateClose.value = false

        Log.d("dgdgfgff1", activity.stateReservation.value?.id.toString())
        // No charging session yet: cancel the reservation, otherwise end the running session
        if (activity.stateReservation.value?.chargingSessionId==0) {
            val  chargingReservation: ChargingReservation =
                Data.DataItem(MutableLiveData())
            activity.bookingViewModel.cancelReservation(
                activity.stateReservation.value!!.id!!,
                chargingReservation
            )
            activity.startActivity(intent)
        } else {
            // Also reached when stateReservation.value is null, since null == 0 is false; the !!
            // below then throws.
            val  stopChargingSession: StopChargingSession =
                Data.DataItem(MutableLiveData())
            activity.bookingViewModel.endBookingSession(
                stopChargingSession,
                activity.stateReservation.value!!.chargingSessionId
            )
            activity.startActivity(intent)
        }
    }

    private fun close(activity: TimerReservationOCPIActivity, intent: Intent) {
        stateClose.value = false
        // A null state and a state without an id both take this branch.
        if (activity.stateAppReservation.value?.id == null) {
            //No reservation id, so the running booking session is ended
            val data = Data.DataItem<EndChargingSession>(MutableLiveData())

            if (!activity.isOCPI.value) {
                // Needs stateAppReservation to hold StateApp.ChargingReservation.Items with a
                // non-null sessionId: another StateApp type fails the cast, and a null value or
                // sessionId fails the !!.
                activity.bookingViewModel.endBookingSession(
                    data, (activity.stateAppReservation.value as StateApp.ChargingReservation.Items?)?.sessionId!!
                )

            } else if (activity.isOCPI.value) {
                // The OCPI call also needs the connector id from the same Items state.
                activity.bookingViewModel.endOCPIBookingSession(
                    data,
                    (activity.stateAppReservation.value as StateApp.ChargingReservation.Items?)?.connector?.id!!,
                    (activity.stateAppReservation.value as StateApp.ChargingReservation.Items?)?.sessionId!!
                )
            }
            activity.startActivity(intent)
        } else {
            //A reservation id exists, so the reservation is cancelled
            val data = Data.DataItem<ConnectorReservation>(MutableLiveData())

            if (!activity.isOCPI.value) {
                // Passes the id found non-null by the check above, with a ConnectorReservation
                // holder.
                activity.bookingViewModel.cancelReservation(
                    activity.stateAppReservation.value!!.id!!, data
                )

            } else if (activity.isOCPI.value) {
                // With isOCPI set, this branch ends the OCPI session by connector and session id,
                // as the no-id branch does, using its own EndChargingSession holder that shadows
                // the outer data.
                val data = Data.DataItem<EndChargingSession>(MutableLiveData())
                activity.bookingViewModel.endOCPIBookingSession(
                    data,
                    (activity.stateAppReservation.value as StateApp.ChargingReservation.Items?)?.connector?.id!!,
                    (activity.stateAppReservation.value as StateApp.ChargingReservation.Items?)?.sessionId!!
                )
            }
            activity.startActivity(intent)
        }
    }
}
