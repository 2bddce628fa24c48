package com.cyrilix.superapp.screen.charging

import android.content.Intent
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.cyrilix.coreviewmodel.data.charging.station.Station
import com.cyrilix.screen.charging.BookingActivity
import java.io.Serializable

/** The rate chosen on a connector card: the connector rate's id, its emsp and its payment. */
class RateSelect(
    val connectorRateId: MutableIntState,
    val emspId: MutableState<String?>,
    val payment: MutableState<String>,
)

/** Start button of a connector card: a session, or the timer of the reservation the user holds. */
fun rateClick(activity: StationActivity, station: MutableState<Station>, index: Int, rate: RateSelect): () -> Unit =
    ChargeOrReserveClick(activity, station, index, rate.connectorRateId, rate.emspId, rate.payment)

/**
 * Booking button of a connector card: BookingActivity with the connector, its chosen rate and the
 * rate's reservation costs (indexSelectedList is the rate's position in activity.rates).
 */
fun bookClick(
    activity: StationActivity,
    station: MutableState<Station>,
    index: Int,
    indexSelectedList: MutableIntState,
    selectedConnectorRateId: MutableIntState,
    selectedPayment: MutableState<String>,
    selectedEmspId: MutableState<String?>,
): () -> Unit = {
    val connector = station.value.connectors[index]
    val rate = activity.rates.value?.getOrNull(indexSelectedList.intValue)
    activity.startActivity(
        Intent(activity, BookingActivity::class.java)
            .putExtra("BOOKING", connector.id)
            .putExtra("DELAYED_START_ALLOWED", connector.delayedStartAllowed as Serializable?)
            .putExtra("BOOKING_EXPIRES_COST", rate?.reservationExpiresCost as Serializable?)
            .putExtra("BOOKING_START_COST", rate?.startReservationCost as Serializable?)
            .putExtra("BOOKING_CONNECTOR", connector.type)
            .putExtra("CONNECTOR_RATES", selectedConnectorRateId.intValue)
            .putExtra("PAYMENT", selectedPayment.value)
            .putExtra("ESMP", selectedEmspId.value)
    )
}
