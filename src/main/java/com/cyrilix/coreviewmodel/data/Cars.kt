/*
 * Holds a car with its sensor readings, manual status group and the commands it offers.
 * Command.Read turns the commands into an IntArray of their type values, so a null commands list
 * yields null rather than an empty array.
 */
package com.cyrilix.coreviewmodel.data

data class Cars(
    val id: Int,
    val brand: String?,
    val model: String?,
    val modification: String?,
    val numberplate: String?,
    val vin: String?,
    val dictionaryId: Int?,
    val demo: Boolean?,
    val media: List<String>?,
    val sensors: CarSensors?,
    val manualStatus: ManualStatus?,
    val eco: Boolean?,
    val auto_traction_battery: Boolean?,
    val auto_board_battery: Boolean?,
    val owned: Boolean?,
    val wakeupAvailable: Boolean?,
    val commands: List<CarCommand>?
) {
    data class CarSensors(val battery: Int?, val charging: Boolean?, val fuel: Int?)
    data class ManualStatus(val group: Group?)
    data class Group(val id: Int)
    data class CarCommand(val type: Int, val typeName: String?)
}
