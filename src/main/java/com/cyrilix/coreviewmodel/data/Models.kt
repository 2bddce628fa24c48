/*
 * Plain value classes for cars, dictionary entries, trips, rents, taxi shifts and charging
 * bookings, plus the empty classes Demo, RateStar, ResponseId and StateSettings. Only Command.Read
 * and Properties carry behaviour. Command.Read reads a car's offered command types from either a
 * Cars or a SensorsState. Properties is a list item that always reports view type 1.
 */
package com.cyrilix.coreviewmodel.data

import com.cyrilix.coreadapter.ViewBindingAdapterItem
import com.cyrilix.coreviewmodel.data.rent.Coordinates

data class AppConfig(val documentUploading: Boolean, val rentAgreement: String, val softUpdate: Int)

data class BluetoothDevice(val mac: String?)

class Demo

class RateStar

class ResponseId

class StateSettings

data class Command(val status: Boolean) {
    /** The command types a car offers, as the command screens gate their controls by. */
    object Read {
        /**
         * Maps each CarCommand to its type in list order and keeps duplicates, so commands of
         * types 3, 5, 3 give [3, 5, 3]. A null list gives null, while an empty list gives an empty
         * array.
         */
        fun read(car: Cars): IntArray? = car.commands?.map { it.type }?.toIntArray()
        /**
         * The same read for a SensorsState, which already holds the types as carCommands.
         */
        fun read(state: SensorsState): IntArray? = state.carCommands
    }
}

data class ColoursCar(val id: Int, val name: String)

data class Dictionary(
    val id: Int,
    val brand: String,
    val model: String,
    val modification: String,
    val batteryCapacity: Double?,
    val years: List<Int>?
)

/** Request body of setNewCar (Gson; the names are the JSON keys). */
data class NewCar(val draft: Draft?, val vin: String, val color: Int, val number: String, val car: Int)

data class Draft(val auto: String, val model: String, val year: String, val connector: String, val modification: String)

data class UserProperties(val code: String, val name: String?, val value: String?)

/** An item of the properties lists' adapters. */
abstract class PropertiesIn : ViewBindingAdapterItem

data class Properties(val name: String, val value: String) : PropertiesIn() {
    /**
     * Fixed at 1 and declared in the body rather than the constructor, so it takes no part in
     * equals, hashCode or copy.
     */
    override val itemViewType: Int get() = 1
}

data class TelemetryChart(val time: Long, val value: Float)

data class Roadmap(val title: String, val comment: String?, val done: Long?)

/**
 * Has the same timing, mileage and charge fields as Trip, but carries start and end Coordinates
 * instead of a track and an energy figure.
 */
data class HistoryTrips(
    val id: Int,
    val rideStart: Long,
    val rideFinish: Long,
    val duration: Int,
    val odometerMileage: Float,
    val socStart: Int?,
    val socEnd: Int?,
    val fuelStart: Int?,
    val fuelEnd: Int?,
    val startPoint: Coordinates?,
    val endPoint: Coordinates?
)

data class Trip(
    val rideStart: Long,
    val rideFinish: Long,
    val track: List<List<Double>>,
    val odometerMileage: Float,
    val duration: Int,
    val socStart: Int?,
    val socEnd: Int?,
    val fuelStart: Int?,
    val fuelEnd: Int?,
    val wPerKmOdometer: Double
)

data class ListRent(
    val id: Int,
    val brand_name: String?,
    val model_name: String?,
    val modification_name: String?,
    val numberplate: String?,
    val vin: String?,
    val predict_start_at: Long,
    val predict_end_at: Long,
    val cover: Cover?,
    val battery: Int?,
    val fuel: Int?,
    val charging: Boolean?,
    val demo: Boolean?
)

data class ListTaxi(
    val id: String, // TaxiActivity reads it as the KEY_SHIFT_ID string
    val brand_name: String?,
    val model_name: String?,
    val modification_name: String?,
    val fleetName: String?,
    val numberplate: String?,
    val vin: String?,
    val shift_predict_start_date: Long,
    val shift_predict_end_date: Long,
    val cover: Cover?,
    val battery: Int?,
    val fuel: Int?,
    val charging: Boolean?,
    val demo: Boolean?
)

data class Cover(val url: String?)

/**
 * delayedStart is the only property with a default, so a caller may leave it out; status,
 * chargingSessionId, opened and success must always be given.
 */
data class BookingState(
    val id: Int?,
    val status: Int,
    val connector: com.cyrilix.coreviewmodel.data.charging.connector.Session.Connector,
    val locationName: String?,
    val address: String?,
    val stationName: String?,
    val chargingRateId: Int?,
    val chargingSessionId: Int,
    val opened: Boolean,
    val success: Boolean,
    val startAt: Long?,
    val finishAt: Long?,
    val createdAt: Int?,
    val cancelledAt: String?,
    val completedAt: String?,
    val delayedStart: Boolean? = null
)
