/*
 * Starts a charging session for one connector of the observed location, using the rate picked by
 * the shared priority index. On each call it reads the connector and rate from the current
 * location state, then hands their identifiers, the rate's payment text and a fixed status string
 * to the view model, which reports into the activity's session result holder.
 */
package com.cyrilix.screen.charging

import androidx.compose.runtime.MutableState
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.charging.connector.OCPISession
import com.cyrilix.coreviewmodel.data.charging.location.Location
import kotlin.jvm.internal.Ref

internal class StartOcpiChargingSession(
    private val activity: OCPILocationChargingActivity,
    private val location: MutableState<Location>,
    private val index: Int,
    private val maxPriorityIndex: Ref.IntRef,
) : () -> Unit {
  override fun invoke() {
    // The property name starts with a Cyrillic 'с'.
    val viewModel = activity.chargingLocationViewModel
    val sessionResult = activity.starChargingSessionResult as Data<Event<OCPISession>>
    // Each `!!` throws if the connector list or id is null, and an out-of-range index throws from
    // get.
    val connectorId = location.value.ocpIconnectors!!.get(index).id!!
    val emspId = location.value.ocpIconnectors!!.get(index).connectorRates.get(maxPriorityIndex.element).emspId.toString()
    val rateId = location.value.ocpIconnectors!!.get(index).connectorRates.get(maxPriorityIndex.element).id!!
    viewModel.startOCPIChargingSession(
        sessionResult,
        connectorId,
        emspId,
        rateId,
        location.value.ocpIconnectors!!.get(index).connectorRates.get(maxPriorityIndex.element).payment.toString(),
        "starting"
    )
  }
}
