/*
 * Holds connector records and the price rows shown for them. Connectors and OCPIConnectors both
 * carry state, power and rate lists, but their rates have different types. Connectors uses
 * ConnectorRates from the reservation package, while OCPIConnectors uses its own nested
 * ConnectorRates. Offers, ConnectorGroups and ConnectorsOld are list items of view types 3, 3 and
 * 5.
 */
package com.cyrilix.coreviewmodel.data.charging.connector

import com.cyrilix.coreviewmodel.data.charging.ChargingIn
import com.cyrilix.coreviewmodel.data.reservation.ConnectorRates

data class Connectors(
    val id: Int,
    val name: String,
    val type: String,
    val icon: String,
    val power: Double?,
    val format: String?,
    val state: String,
    val batteryPercentage: Int?,
    val estimatedFinishAt: Long?,
    val reservationAllowed: Boolean,
    val delayedStartAllowed: Boolean?,
    val connectorRates: List<ConnectorRates>
)

/**
 * Inside this class, ConnectorRates resolves to the nested class below rather than the imported
 * reservation type.
 */
data class OCPIConnectors(
    val id: Int,
    val name: String,
    val state: String,
    val batteryPercentage: Int?,
    val type: Type?,
    val power: Double?,
    val format: String?,
    val reservationAllowed: Boolean,
    val connectorRates: List<ConnectorRates>
) {
    data class Type(val icon: String?, val name: String?)

    /**
     * selected is a var, so a chosen rate can be marked in place; priority and reservationRate may
     * be null.
     */
    data class ConnectorRates(
        val id: Int?,
        val name: String?,
        val payment: String?,
        val emspId: String?,
        var selected: Boolean,
        val priority: Int?,
        val reservationRate: Double?,
        val schedules: List<Schedule>
    )

    data class Schedule(val startAt: Int, val finishAt: Int, val powerRate: Double)
}

/** A price row; title and cost alone for the fixed rows, start_at/end_at ("HH:mm") for a period. */
data class Offers(
    val start_at: String = "",
    val end_at: String = "",
    val title: String?,
    val count: String,
    val cost: String,
    val unit: String = "",
    val value: Double? = null,
    var state: Boolean = false
) : ChargingIn() {
    /**
     * Uses the same view type 3 as ConnectorGroups. As a body property it stays out of equals and
     * copy, while the constructor var state is included.
     */
    override val itemViewType: Int get() = 3
}

data class ConnectorGroups(
    val type: String,
    val icon: String,
    val power: Double?,
    val startCost: String?,
    val powerCost: String?,
    val idleCost: String?,
    val offers: List<Offers>,
    val connectors: List<ConnectorsOld>,
    val state: String
) : ChargingIn() {
    override val itemViewType: Int get() = 3
}

/**
 * Each connector keeps its own offers list, separate from the offers of its group.
 */
data class ConnectorsOld(
    val id: Int,
    val name: String,
    val state: String?,
    val enable: Boolean?,
    val offers: List<Offers>
) : ChargingIn() {
    override val itemViewType: Int get() = 5
}

data class ConnectorsBooking(
    val name: String,
    val start_cost: String?,
    val idle_cost: String?,
    val offers: List<Offers>
)
