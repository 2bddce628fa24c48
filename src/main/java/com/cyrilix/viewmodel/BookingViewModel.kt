/*
 * Sends booking and charging requests to the backend API: reservation slots, app state, charging
 * sessions, reservation state and cancellation, starting and ending normal and OCPI sessions, and
 * creating connector reservations. Each method gives requestData the caller's Data holder plus a
 * lambda that makes one api call with tokenAccess, so results reach the caller through that holder
 * instead of a return value. Write requests build a map of snake_case keys and turn it into a
 * request body with getRequestBody.
 */
package com.cyrilix.viewmodel

import android.content.Context
import com.cyrilix.baserest.data.reservation.ConnectorReservation
import com.cyrilix.baserest.data.reservation.ReservationSlot
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.getRequestBody
import com.cyrilix.coreviewmodel.data.BookingState
import com.cyrilix.coreviewmodel.data.appstate.StateApp
import com.cyrilix.coreviewmodel.data.charging.EndChargingSession
import com.cyrilix.coreviewmodel.data.charging.StartChargingSession
import com.cyrilix.coreviewmodel.data.charging.connector.OCPISession
import com.cyrilix.coreviewmodel.data.charging.connector.Session
import com.cyrilix.superapp.adapter.RateState

/**
 * The same Context goes to BaseActivityViewModel and is also kept here as a private property.
 */
class BookingViewModel(
    var rateState: RateState, private val context: Context
) : BaseActivityViewModel(context) {

    /**
     * The id is passed as a path or query argument, not in a body, which is the same pattern as
     * the other read and cancel calls here.
     */
    fun getReservationSlot(id: Int, data: Data<Event<ReservationSlot>>) {
        requestData(data = data) {
            api.getReservationSlot(id, tokenAccess)
        }
    }

    fun getState(data: Data<Event<StateApp>>) {
        requestData(data = data) {
            api.getAppState(tokenAccess)
        }
    }

    fun getChargingSession(data: Data<Event<Session>>, id: Int) {
        requestData(data = data) {
            api.getChargingSession(id, tokenAccess)
        }
    }

    fun cancelReservation(id: Int, data: Data<Event<ConnectorReservation>>) {
        requestData(data = data) {
            api.cancelConnectorReservation(id, tokenAccess)
        }
    }

    fun getStateReservation(id: Int, data: Data<Event<BookingState>>) {
        requestData(data = data) {
            api.getStateReservation(id, tokenAccess)
        }
    }

    /**
     * The body has the single key session_id, and its value is taken from the connectorId
     * argument.
     */
    fun endBookingSession(data: Data<Event<EndChargingSession>>, connectorId: Int) {
        requestData(data = data) {
            api.closeChargingSession(
                mapOf("session_id" to connectorId).getRequestBody(), tokenAccess
            )
        }
    }

    /**
     * connectorId is passed as a separate api argument, while sessionId goes into the body under
     * session_id.
     */
    fun endOCPIBookingSession(
        data: Data<Event<EndChargingSession>>,
        connectorId: Int,
        sessionId: Int
    ) {
        requestData(data = data) {
            api.closeOCPIChargingSession(
                connectorId, mapOf(
                    "session_id" to sessionId
                ).getRequestBody(), tokenAccess
            )
        }
    }

    /**
     * Unlike the other methods, this takes a Data.DataItem holder rather than a Data wrapping an
     * Event.
     */
    fun startOCPIChargingSession(connectorId: Int, status: String, data: Data.DataItem<OCPISession>) {
        requestData(data = data) {
            api.startOCPIChargingSession(
                mapOf(
                    "connector_id" to connectorId,
                    "status" to status
                ).getRequestBody(), tokenAccess
            )
        }
    }

    /**
     * This overload sends only connector_id and status, with no rate, payment or emsp fields.
     */
    fun startChargingSession(
        connectorId: Int,
        status: String,
        data: Data<Event<StartChargingSession>>
    ) {
        requestData(data = data) {
            api.starChargingSession(
                mapOf(
                    "connector_id" to connectorId,
                    "status" to status
                ).getRequestBody(),
                tokenAccess
            )
        }
    }


    /**
     * emspId has a default but is followed by the required data parameter. A caller that leaves
     * emspId out must therefore pass data by name, and an omitted emspId still puts the emsp_id
     * key into the map with a null value.
     */
    fun startChargingSession(
        connectorId: Int,
        rateId: Int,
        status: String,
        payment: String,
        emspId:String? = null,
        data: Data<Event<StartChargingSession>>
    ) {
        requestData(data = data) {
            api.starChargingSession(
                mapOf(
                    "connector_id" to connectorId,
                    "rate_id" to rateId,
                    "emsp_id" to emspId,
                    "status" to status,
                    "payment" to payment
                ).getRequestBody(),
                tokenAccess
            )
        }
    }

    /**
     * start_at and finish_at are sent as Int values exactly as given. No order or range check is
     * made here, so finishAt earlier than startAt still goes to the server.
     */
    fun setConnectorReservation(
        connectorId: Int,
        rateId: Int,
        startAt: Int,
        finishAt: Int,
        payment: String,
        data: Data<Event<ConnectorReservation>>
    ) {
        requestData(data = data) {
            api.setConnectorReservation(
                mapOf(
                    "connector_id" to connectorId,
                    "rate_id" to rateId,
                    "start_at" to startAt,
                    "finish_at" to finishAt,
                    "payment" to payment
                ).getRequestBody(),
                tokenAccess
            )
        }
    }

    /**
     * This overload adds emsp_id and delayed_start. Because emspId is defaulted ahead of
     * delayedStart, payment and data, leaving it out means naming those later arguments.
     */
    fun setConnectorReservation(
        connectorId: Int,
        rateId: Int,
        startAt: Int,
        finishAt: Int,
        emspId: String? = null,
        delayedStart: Boolean,
        payment: String,
        data: Data<Event<ConnectorReservation>>
    ) {
        requestData(data = data) {
            api.setConnectorReservation(
                mapOf(
                    "connector_id" to connectorId,
                    "rate_id" to rateId,
                    "emsp_id" to emspId,
                    "start_at" to startAt,
                    "finish_at" to finishAt,
                    "payment" to payment,
                    "delayed_start" to delayedStart,
                ).getRequestBody(),
                tokenAccess
            )
        }
    }
}
