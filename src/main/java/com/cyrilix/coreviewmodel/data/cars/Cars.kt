package com.cyrilix.coreviewmodel.data.cars

data class CarTimeline(
    val time: Long,
    val lat: Double,
    val lng: Double,
    val course: Float?,
    val loss: Boolean,
    val speed: Int?,
    val odometer: Int?,
    val battery: Int?,
    val fuel: Int?,
    val engine: Int?,
    val charging: Int?,
    val czStatus: Int?
)

data class ConnectorTypes(val id: Int, val name: String)

data class Function(
    val id: Int,
    val name: String,
    val icon_path: String?,
    val favorite: Boolean,
    val show_on_main_screen: Boolean,
    val sensor_name: String?,
    val command0: CommandRef,
    val command1: CommandRef?
) {
    data class CommandRef(val id: Int)
}

data class Functions(val items: List<Function>?)

data class Widget(val id: Int)

data class Widgets(val items: List<Widget>?)

class CarInfo

/** The dashboard's car: its name and the 12 V battery thresholds (volts) of the AKB widget. */
data class InfoCar(
    val brand: String?,
    val model: String?,
    val board_battery_critical: Float?,
    val board_battery_attention: Float?
)

/** The car's modes; auto_board_battery: the 12 V battery is charged automatically. */
data class ModelsCar(val auto_board_battery: Boolean?)

/** A maintenance visit booked for a car; planned_date in epoch seconds, as RecordMaintenanceActivity sends it. */
data class MaintenanceRequests(val id: Int, val planned_date: Long?)
