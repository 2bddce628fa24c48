/*
 * An Offer joins a message and position with a Station wrapping Geo coordinates and a Connector
 * holding Rates and Offers. Schedule has the same three fields as StationRates.Schedule but is a
 * separate type.
 */
package com.cyrilix.coreviewmodel.data.taxi.offer

import com.cyrilix.coreviewmodel.data.Geo
import com.cyrilix.coreviewmodel.data.charging.connector.Offers

data class Offer(
    val type: String,
    val level: String?,
    val message: String,
    val lat: Double,
    val lng: Double,
    val station: Station,
    val connector: Connector
) {
    data class Station(val coordinates: Geo)

    /**
     * offers is a var MutableList, so it can be edited in place or swapped out. Either change
     * alters the Connector's equals and hashCode.
     */
    data class Connector(
        val rates: List<Rate>,
        var offers: MutableList<Offers>,
        val start_cost: String?,
        val idle_cost: String?
    )

    data class Rate(val schedules: List<Schedule>, val startCost: String?, val idleRate: String?)

    data class Schedule(val startAt: Int, val finishAt: Int, val powerRate: Double)
}

data class AcceptOffer(val id: Int)
