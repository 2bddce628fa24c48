/*
 * Handles a tap on a connector's charge or reserve button. When the user holds neither a charging
 * reservation nor a roaming reservation, it starts a charging session through the view model.
 * Otherwise it opens the reservation timer screen. The connector and rate choices are read from
 * Compose state at tap time, so the current selection is used rather than the one at construction.
 */
package com.cyrilix.superapp.screen.charging

import android.content.Intent
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.charging.StartChargingSession
import com.cyrilix.coreviewmodel.data.charging.station.Station
import com.cyrilix.screen.TimerReservationActivity

class ChargeOrReserveClick(private val activity: StationActivity,
                       private val station: MutableState<Station>,
                       private val connectorIndex: Int,
                       private val selectedConnectorRateId: MutableIntState,
                       private val selectedConnectorEmspId: MutableState<String?>,
                       private val selectedConnectorRatePayment: MutableState<String> ) :
    () -> Unit {
    override fun invoke() {
        // A list counts as empty when the user state, the reservation or its items is null.
        if ((activity.userStateDataApp.value?.chargingReservation?.items.isNullOrEmpty()) &&
            (activity.userStateDataApp.value?.chargingRoamingReservation?.items.isNullOrEmpty())) {
            activity.chargingStationViewModel.starChargingSession(activity.startChargingSessionResult as Data<Event<StartChargingSession>>,
                station.value.connectors[connectorIndex].id,
                selectedConnectorRateId.value,
                selectedConnectorEmspId.value,
                selectedConnectorRatePayment.value)
        }else{
            // An existing reservation opens the reservation timer instead of starting a session
            val intent = Intent(activity, TimerReservationActivity::class.java)
            // The regular reservation wins when both exist, and a missing id falls back to 0.
            intent.putExtra("BOOKING", if (activity.userStateDataApp.value?.chargingReservation?.items.isNullOrEmpty() == false) activity.userStateDataApp.value?.chargingReservation?.items?.get(0)?.id ?: 0
                else activity.userStateDataApp.value?.chargingRoamingReservation?.items?.get(0)?.id ?: 0)
            // Session and reserved time come only from the regular list, so a roaming booking
            // passes 0 and 0L.
            intent.putExtra("SESSION", activity.userStateDataApp.value?.chargingReservation?.items?.getOrNull(0)?.sessionId ?: 0)
            intent.putExtra("RESERVED_TIME", activity.userStateDataApp.value?.chargingReservation?.items?.getOrNull(0)?.reservedAt ?: 0L)
            activity.startActivity(intent)

        }
    }

}
