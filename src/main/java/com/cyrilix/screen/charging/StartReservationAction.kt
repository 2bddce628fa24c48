/*
 * Starts a reservation session for the connector chosen by connectorIndex, using that connector's
 * rate at maxPriorityIndex, after first flagging the activity as reserving.
 */
package com.cyrilix.screen.charging

import androidx.compose.runtime.MutableState
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.charging.connector.OCPISession
import com.cyrilix.coreviewmodel.data.charging.location.Location

class StartReservationAction(
    private val activity: OCPILocationChargingActivity,
    private val location: MutableState<Location>,
    private val connectorIndex: MutableState<Int>,
    private val maxPriorityIndex: MutableState<Int>
): () -> Unit {

    override fun invoke() {
        activity.startReservation.value = true
        // Every argument is read from the same connector and rate. ocpIconnectors must be set,
        // both indices must be in range and the ids must be non-null, or this throws after
        // startReservation is already true.
        activity.chargingLocationViewModel.startOCPIChargingSession(activity.starChargingSessionResult as Data<Event<OCPISession>>,
            location.value.ocpIconnectors!![connectorIndex.value].id!!,
            location.value.ocpIconnectors!![connectorIndex.value].connectorRates[maxPriorityIndex.value].emspId.toString(),
            location.value.ocpIconnectors!![connectorIndex.value].connectorRates[maxPriorityIndex.value].id!!,
            location.value.ocpIconnectors!![connectorIndex.value].connectorRates[maxPriorityIndex.value].payment.toString(),
            "reservation")
    }
}
