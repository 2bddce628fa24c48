package com.cyrilix.coreviewmodel.data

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
    val interiorCoolingState: Boolean
)

data class SensorsState(val sensors: Sensors)
