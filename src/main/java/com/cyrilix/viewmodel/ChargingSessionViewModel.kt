/*
 * Drives a charging session on a connector, with paired methods for OCPI sessions and plain
 * sessions. Each method hands the inherited requestData a Data holder and a lambda that makes the
 * api call. Filter methods turn a TypeFilter list into a request body, and close methods send the
 * connector id as session_id.
 */
package com.cyrilix.viewmodel

import android.content.Context

import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.getRequestBody
import com.cyrilix.coreviewmodel.data.charging.EndChargingSession
import com.cyrilix.coreviewmodel.data.charging.connector.OCPISession
import com.cyrilix.coreviewmodel.data.charging.connector.Session
import com.cyrilix.view.charging.data.TypeFilter

class ChargingSessionViewModel(private val context: Context) : BaseActivityViewModel(context) {

    fun getOCPIChargingSession(data: Data<Event<OCPISession>>, connectorId: Int) =
        requestData(
            data = data,
            request = {
                api.getOCPIChargingSession(
                    connector = connectorId,
                    token = tokenAccess
                )
            }
        )

    fun getChargingSession(data: Data<Event<Session>>, connectorId: Int) =
        requestData(
            data = data,
            request = {
                api.getChargingSession(
                    connector = connectorId,
                    token = tokenAccess
                )
            }
        )

    fun setFilterOCPIChargingSession(
        data: Data<Event<OCPISession>>,
        connectorId: Int,
        filter: List<TypeFilter>
    ) {
        // Only filters that carry a value are sent
        val map = filter.filter { it.data != null }.associate { it.title to it.data!! }
        requestData(
            data = data,
            request = {
                api.setFilterChargingSession(
                    connector = connectorId,
                    body = getRequestBody(map),
                    token = tokenAccess
                )
            }
        )
    }

    /**
     * Builds the same body and calls the same api.setFilterChargingSession endpoint as the OCPI
     * variant; only the Session type of the Data holder differs.
     */
    fun setFilterChargingSession(
        data: Data<Event<Session>>,
        connectorId: Int,
        filter: List<TypeFilter>
    ) {
        // Filters with null data are dropped, and the rest become title-to-data pairs. If two
        // filters share a title, associate keeps the last one, so [a→1, b→null, a→2] gives {a: 2}.
        val map = filter.filter { it.data != null }.associate { it.title to it.data!! }
        requestData(
            data = data,
            request = {
                api.setFilterChargingSession(
                    connector = connectorId,
                    body = getRequestBody(map),
                    token = tokenAccess
                )
            }
        )
    }

    /**
     * The connector id is passed both as the connector argument and as the session_id body field.
     */
    fun closeChargingSessionOCPI(data: Data<Event<OCPISession>>, connectorId: Int) =
        requestData(
            data = data,
            request = {
                api.closeOCPIChargingSession(
                    connector = connectorId,
                    body = getRequestBody(mapOf("session_id" to connectorId)),
                    token = tokenAccess
                )
            }
        )

    /**
     * Unlike the OCPI close, no connector argument goes to the api call, so the session is named
     * only by session_id in the body.
     */
    fun closeChargingSession(data: Data<Event<EndChargingSession>>, connectorId: Int) =
        requestData(
            data = data,
            request = {
                api.closeChargingSession(
                    body = getRequestBody(mapOf("session_id" to connectorId)),
                    token = tokenAccess
                )
            }
        )
}
