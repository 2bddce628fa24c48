/*
 * A Rent pairs a Car with its rental Params, where chargeAtStart and chargeAtEnd may be null.
 * Extend and Coordinates stand alone; Coordinates is a lat/lng pair of Doubles.
 */
package com.cyrilix.coreviewmodel.data.rent

data class Rent(val car: Car, val params: Params) {
    data class Car(val brand: String, val numberplate: String, val chargeLevel: Int, val connector_type: String)

    data class Params(
        val startDate: Long,
        val endDate: Long,
        val chargeAtStart: Int?,
        val chargeAtEnd: Int?,
        val endedSoon: Boolean,
        val secondsToEnd: Long,
        val status: String
    )
}

data class Extend(val endDate: Long, val text: String)

data class Coordinates(val lat: Double, val lng: Double)
