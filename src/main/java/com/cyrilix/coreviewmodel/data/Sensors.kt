/*
 * Models the car's sensor readings for the sensors screen and the screen state built around them,
 * as immutable data classes. Sensors holds the raw readings; all but five Boolean flags are
 * nullable, so any other reading may be absent. SensorsState wraps one non-null Sensors with
 * optional summary values that default to null, so callers name only what they have. Its two seat
 * getters read straight from the wrapped Sensors and are never stored separately.
 */
package com.cyrilix.coreviewmodel.data

import com.cyrilix.coreviewmodel.data.rent.Coordinates

/** The car's state as the sensors screen reads it (camelCase; unlike data.cars.Sensors). */
data class Sensors(
    val doorFl: Boolean?,
    val doorFr: Boolean?,
    val doorRl: Boolean?,
    val doorRr: Boolean?,
    val windowFl: Boolean?,
    val windowFr: Boolean?,
    val windowRl: Boolean?,
    val windowRr: Boolean?,
    val sunroof: Boolean?,
    val trunk: Boolean?,
    val chargingHatch: Boolean?,
    val fuelHatch: Boolean?,
    val highBeamLights: Boolean?,
    val lowBeamLights: Boolean?,
    val ignition: Boolean?,
    val keylessStart: Boolean?,
    val locked: Boolean,
    val externalHeaterStatus: Boolean?,
    val heaterAuto: Boolean?,
    val heaterAc: Boolean?,
    val heaterCirculation: Boolean?,
    val heaterAirFlowFront: Boolean?,
    val heaterRear: Boolean?,
    val heaterPtc: Boolean?,
    val heaterClickLocked: Boolean?,
    val heaterRegularLocked: Boolean?,
    val batteryCoolingState: Boolean,
    val batteryHeaterState: Boolean,
    val interiorHeatingState: Boolean,
    val interiorCoolingState: Boolean,
    val battery: Float?,
    val charging: Boolean?,
    val fuel: Float?,
    val gearbox: String?,
    val securityMode: Boolean?,
    val frunk: Boolean?,
    val geo: Geo?,
    val lastOnline: Long?,
    val powerReserve: Float?,
    val odometer: Float?,
    val tempFromRemoteControl: Float?,
    val boardNetworkBattery: BoardNetworkBattery?,
    val heaterFluidTemp: Float?,
    val batterTemp: Float?,
    val outsideTemp: Float?,
    val heaterAirFlow: Int?,
    val heaterDirection: Int?,
    val heaterDesiredTemp: Int?,
    val seatHeaterFl: Int?,
    val seatHeaterFr: Int?,
    val seatHeaterRl: Int?,
    val seatHeaterRr: Int?,
    val seatVentilationFl: Int?,
    val seatVentilationFr: Int?,
    val seatVentilationRl: Int?,
    val seatVentilationRr: Int?,
    val tireTempFl: Float?,
    val tireTempFr: Float?,
    val tireTempRl: Float?,
    val tireTempRr: Float?,
    val tirePressureFl: Float?,
    val tirePressureFr: Float?,
    val tirePressureRl: Float?,
    val tirePressureRr: Float?
) {
    // Absence can sit at two levels, a null geo or a Geo whose coordinates are null, so readers
    // must check both before using a position.
    data class Geo(val coordinates: Coordinates?)
    // Both fields are nullable, and the state stays a raw string rather than a parsed value.
    data class BoardNetworkBattery(val state: String?, val voltage: Double?)
}

/**
 * The sensors screen's reading: the sensors plus the summary values its top cards show and the
 * command types that gate its door, hatch and seat sections (null when the server leaves them out).
 */
data class SensorsState(
    val sensors: Sensors,
    val interiorTemperature: Float? = null,
    val exteriorTemperature: Float? = null,
    val range: Int? = null,
    val batteryLevel: Float? = null,
    val powerBatteryCharge: Float? = null,
    val telematicsSmok: String? = null,
    val tripMeter: Float? = null,
    val countSatellite: Int? = null,
    val voltageOnBoardNetworkPower: Float? = null,
    val tirePressureRR: String? = null,
    val carCommands: IntArray? = null
) {
    /** The driver's seat heater and ventilation levels. */
    val sensorHeater: Int? get() = sensors.seatHeaterFl
    /**
     * Both getters are recomputed from sensors on each read, so a copy() with new sensors updates
     * them. Being body properties, they take no part in equals, hashCode, toString or copy.
     */
    val sensorBlow: Int? get() = sensors.seatVentilationFl
}
