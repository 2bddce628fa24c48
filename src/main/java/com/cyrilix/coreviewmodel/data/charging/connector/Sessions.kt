/*
 * Holds charging-session records in two shapes: Session, with a String id and a connector that has
 * its own id, and OCPISession, whose counters and prices may be absent. Both history types reuse
 * OCPISession.Connector or OCPISession.Location, so changes to those nested classes reach them
 * too.
 */
package com.cyrilix.coreviewmodel.data.charging.connector

/**
 * id is a var and a constructor property, so it counts in equals and hashCode. Reassigning it on a
 * Session already held in a HashSet, or used as a map key, leaves the entry under its old hash.
 */
data class Session(
    var id: String,
    val status: String,
    val batteryPercentage: Int?,
    val amount: String,
    val currentPower: String,
    val duration: Long,
    val price: String,
    val started: Long?,
    val estimatedFinishAt: Long?,
    val reservationExpiresAt: Long?,
    val chargingRateId: Int?,
    val locationName: String?,
    val stationName: String?,
    val address: String?,
    val limitBatteryPercent: Int?,
    val limitEnergy: Int?,
    val limitFinishAt: Int?,
    val limitTime: Int?,
    val limitAmount: Int?,
    val connector: Connector
) {
    data class Connector(
        val id: Int,
        val name: String?,
        val type: String,
        val icon: String?,
        val power: String
    )
}

/**
 * Differs from Session in types as well as nullability: id is an Int and batteryPercent a Double
 * such as 42.5, while amount, currentPower, duration and price may be null.
 */
data class OCPISession(
    var id: Int,
    val status: String,
    val batteryPercent: Double?,
    val amount: String?,
    val currentPower: String?,
    val duration: Long?,
    val price: String?,
    val started: Long?,
    val estimatedFinishAt: Long?,
    val locationName: String?,
    val stationName: String?,
    val address: String?,
    val location: Location?,
    val invoiceLink: String?,
    val limitBatteryPercent: Int?,
    val limitEnergy: Int?,
    val limitFinishAt: Int?,
    val limitAmount: Int?,
    val connector: Connector
) {
    /**
     * Every parameter defaults to null, so Connector() is valid; power is a Double here but a
     * String in Session.Connector.
     */
    data class Connector(
        val type: String? = null,
        val name: String? = null,
        val icon: String? = null,
        val power: Double? = null
    )

    data class Location(val address: String?)
}

data class SessionsHistory(
    val started: Long,
    val ended: Long?,
    val connector: OCPISession.Connector,
    val perfecatura: String,
    val price: String,
    val address: String,
    val duration: Int,
    val pure_perf: String,
    val kwh_h: String,
    val invoiceLink: String?,
    val perf_kvt_h: String,
    val co2_prev: String,
    val co2_fuel: String,
    val pure_perf_print: String,
    val perfecatura_print: String,
    val startedDate: String,
    val amount: String? = null
)

data class SessionsOcpiHistory(
    val started: Long,
    val ended: Long?,
    val amount: String?,
    val price: String,
    val address: String?,
    val location: OCPISession.Location?,
    val duration: Int,
    val invoiceLink: String?
)
