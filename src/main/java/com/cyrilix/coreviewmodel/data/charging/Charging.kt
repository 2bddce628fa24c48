/*
 * Holds items for the charging and filter lists, plus rates, UI state and session results. Each
 * ChargingIn or FilterChargingIn kind reports a fixed itemViewType: Photo and Photos both report
 * 1, Phone reports 4 and Gates reports 20. Because Photo and Photos share 1, an adapter cannot
 * tell them apart by view type alone.
 */
package com.cyrilix.coreviewmodel.data.charging

import com.cyrilix.coreadapter.ViewBindingAdapterItem
import com.cyrilix.coreviewmodel.data.charging.connector.ConnectorsBooking
import com.cyrilix.coreviewmodel.data.swap.SealedLocationClass

/** An item of the charging lists' RecyclerView adapters; each kind gives its view type. */
abstract class ChargingIn : ViewBindingAdapterItem

data class Gates(val id: Int, val idCharging: Int) : ChargingIn() {
    override val itemViewType: Int get() = 20
}

data class Phone(val phone: String) : ChargingIn() {
    override val itemViewType: Int get() = 4
}

data class Photo(val path: String) : ChargingIn() {
    override val itemViewType: Int get() = 1
}

data class Photos(val photos: List<Photo>) : ChargingIn() {
    override val itemViewType: Int get() = 1
}

/** A connector type of the filter list. */
abstract class FilterChargingIn : ViewBindingAdapterItem

/**
 * state is a constructor var, so the filter can toggle it in place. Because equals and hashCode
 * include it, toggling also changes them.
 */
data class Item(val id: Int, val name: String, val icon: String, var state: Boolean) : FilterChargingIn() {
    override val itemViewType: Int get() = 1
}

data class ChargingBooking(val id: Int, val time_left: Long, val connector: ConnectorsBooking)

data class Rates(
    val id: Int,
    val name: String?,
    val payment: String?,
    val emspId: String?,
    val startCost: Int,
    val reservationExpiresCost: Int,
    val startReservationCost: Int,
    val reservationExpiresLimit: Long?,
    val schedules: List<Schedule>
) {
    data class Schedule(val startAt: Int, val finishAt: Int, val powerRate: Double)
}

/**
 * showOcpiDialog defaults to false and connectorRatesChain to an empty map, so the first four
 * values are enough to build one.
 */
data class ChargingInfoUiModel(
    val location: SealedLocationClass.Location?,
    val selectedStationId: Int,
    val selectedConnectorId: Int,
    val showDescriptionDialog: Boolean,
    val showOcpiDialog: Boolean = false,
    val connectorRatesChain: Map<Int, Pair<Int, Rates>> = emptyMap()
)

data class StartChargingSession(val id: Int)

data class EndChargingSession(val id: Int)

data class GateState(val id: Int)
