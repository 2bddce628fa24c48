/*
 * Models battery-swap data beside charging locations. SealedLocationClass has exactly two
 * subclasses, so a when over it needs no else branch. A Swap lists Stations, each with battery
 * counts and StationRates whose Rate holds costs and Schedules carrying a powerRate.
 * SwappingOperation records one swap and reuses Swap.Image for its location pictures.
 */
package com.cyrilix.coreviewmodel.data.swap

import com.cyrilix.coreviewmodel.data.charging.connector.OCPIConnectors
import com.cyrilix.coreviewmodel.data.charging.station.Station

/** What the map's bottom sheet shows: a charging location or a swap station. */
sealed class SealedLocationClass {
    /**
     * Separate from the Location in the charging.location package: here address is non-null,
     * description is nullable, and Cpo adds icon and name.
     */
    data class Location(
        val id: Int,
        val name: String,
        val latitude: Double,
        val longitude: Double,
        val address: String,
        val description: String?,
        val cpo: Cpo?,
        val stations: List<Station>,
        val ocpIconnectors: List<OCPIConnectors>?,
        val gates: List<Gate>,
        val photos: List<String>?
    ) : SealedLocationClass() {
        data class Cpo(val id: Int?, val icon: String?, val name: String?)
        data class Gate(val id: Int)
    }

    data class Swap(
        val id: Int,
        val name: String?,
        val address: String?,
        val description: String?,
        val closed: Boolean,
        val openingSchedule: OpeningSchedule?,
        val images: List<Image>?,
        val stations: List<Stations>?,
        val swappingRatePosition: Int?
    ) : SealedLocationClass() {
        data class OpeningSchedule(val description: String?)
        data class Image(val url: String?)
    }
}

/**
 * batteriesNow is required, while batteriesIn1h, batteriesIn2h, reservationAllowed and both lists
 * may be null.
 */
data class Stations(
    val id: Int,
    val name: String,
    val batteriesNow: Int,
    val batteriesIn1h: Int?,
    val batteriesIn2h: Int?,
    val reservationAllowed: Boolean?,
    val evDictionaryIds: List<Int>?,
    val stationRates: List<StationRates>?
)

data class StationRates(
    val id: Int,
    val name: String,
    val payment: String?,
    val emspId: String?,
    val rate: Rate
) {
    /**
     * Both costs are kept as Strings rather than numbers, and schedules is a non-null list.
     */
    data class Rate(
        val startReservation_cost: String,
        val reservationExpiresCost: String,
        val schedules: List<Schedule>
    )

    data class Schedule(val startAt: Int, val finishAt: Int, val powerRate: Double)
}

data class EvCars(val id: Int, val brand: String?, val model: String?, val modification: String?)

/**
 * Every field except id is nullable, so a record with only an id is valid.
 */
data class SwappingOperation(
    val id: Int,
    val state: String?,
    val energy: String?,
    val startedAt: Long?,
    val finishedAt: Long?,
    val inSoc: Int?,
    val outSoc: Int?,
    val inEnergyCapacity: String?,
    val outEnergyCapacity: String?,
    val swappingLocationName: String?,
    val swappingLocationAddress: String?,
    val detailAmount: List<DetailAmount>?,
    val swappingLocationImages: List<SealedLocationClass.Swap.Image>?,
    /** Seconds left of a reservation (state "reservation"). */
    val reservationTimeLeft: Int?
) {
    /**
     * Nullable at both levels: a DetailAmount may lack its name or amount, and an Amount may lack
     * its value.
     */
    data class DetailAmount(val name: String?, val amount: Amount?)
    data class Amount(val value: String?)
}
