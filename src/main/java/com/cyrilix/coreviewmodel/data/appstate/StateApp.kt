/*
 * StateApp is a snapshot of subscriptions, charging sessions, reservations, car map markers and
 * the swapping reservation. Each list sits inside a small holder class.
 */
package com.cyrilix.coreviewmodel.data.appstate

import com.cyrilix.coreviewmodel.data.Geo
import com.cyrilix.coreviewmodel.data.swap.SwappingOperation

data class StateApp(
    val available: Available,
    val demo: Boolean?,
    val car_subscription: CarSubscription,
    val charging: Charging?,
    val chargingRoaming: ChargingRoaming?,
    val chargingReservation: ChargingReservation,
    val chargingRoamingReservation: ChargingReservation,
    val carMapMarkers: List<CarMapMarker>?,
    /** The battery-swap reservation, which TimerReservationSwapActivity finds here. */
    val swappingReservation: SwappingReservation?
) {
    data class SwappingReservation(val items: List<SwappingOperation>)
    data class Available(val sharingCount: Int)
    /**
     * Items here resolves to the top-level Items, which has only an id. It is not
     * ChargingReservation.Items, which is nested one level deeper and not in scope here.
     */
    data class CarSubscription(val items: List<Items>)
    data class Charging(val items: List<Session>)
    /**
     * Its list property is itemsOCPI, not items like the other holders.
     */
    data class ChargingRoaming(val itemsOCPI: List<Session>)
    data class Session(val id: Int?)
    data class CarMapMarker(val geo: Geo?, val rotation: Float?)

    /**
     * Both chargingReservation and chargingRoamingReservation use this type, and both are declared
     * non-null.
     */
    data class ChargingReservation(val items: List<Items>) {
        data class Items(
            val id: Int,
            val sessionId: Int?,
            val reservedAt: Long?,
            val startAt: Long?,
            val started: Long?,
            val duration: Int?,
            val reservationExpiresAt: Long?,
            val reservationTimeLeft: Int?,
            val chargingRateId: Int?,
            val connector: Connector?,
            val location: Location?
        )

        data class Connector(
            val id: Int,
            val icon: String?,
            val name: String?,
            val power: String?,
            val stationAddress: String?,
            val type: String?
        )

        data class Location(val address: String?)
    }
}

/**
 * Holds only an id; CarSubscription's list is made of these.
 */
data class Items(val id: Int)
