/*
 * The StateCommands ids are plain vals, set when Commands is first touched. The seat, heater,
 * climate-mode and PLAFON ids are const values inlined at compile time.
 */
package com.cyrilix.screen

import com.cyrilix.superapp.di.StateCommands

/**
 * Command ids of the sensors screen. Doors, sunroof and hatches are the types of StateCommands;
 * the seat, heater and climate-mode ids are not named anywhere else in the app.
 */
object Commands {
    /**
     * Each ON id is the StateCommands entry's type, and the matching OFF id is that same entry's
     * typeReverse, so swapping them sends the opposite action.
     */
    val CMD_ON_CAR_OPEN_LEFT_FRONT_DOOR = StateCommands.DOOR_FL.type
    val CMD_OFF_CAR_OPEN_LEFT_FRONT_DOOR = StateCommands.DOOR_FL.typeReverse
    val CMD_ON_CAR_OPEN_RIGHT_FRONT_DOOR = StateCommands.DOOR_FR.type
    val CMD_OFF_CAR_OPEN_RIGHT_FRONT_DOOR = StateCommands.DOOR_FR.typeReverse
    val CMD_ON_CAR_OPEN_LEFT_BACK_DOOR = StateCommands.DOOR_RL.type
    val CMD_OFF_CAR_OPEN_LEFT_BACK_DOOR = StateCommands.DOOR_RL.typeReverse
    val CMD_ON_CAR_OPEN_RIGHT_BACK_DOOR = StateCommands.DOOR_RR.type
    val CMD_OFF_CAR_OPEN_RIGHT_BACK_DOOR = StateCommands.DOOR_RR.typeReverse
    val CMD_ON_CAR_OPEN_SUN_ROOF = StateCommands.SUNROOF.type
    val CMD_OFF_CAR_OPEN_SUN_ROOF = StateCommands.SUNROOF.typeReverse
    val CMD_ON_CAR_HATCH = StateCommands.CHARGING_HATCH.type
    val CMD_OFF_CAR_HATCH = StateCommands.CHARGING_HATCH.typeReverse
    val CMD_ON_CAR_HATCH_FUEL_TANK = StateCommands.FUEL_HATCH.type
    val CMD_OFF_CAR_HATCH_FUEL_TANK = StateCommands.FUEL_HATCH.typeReverse

    /**
     * Seat ids run 82 to 84. Heater ids skip 92 in the driver set and 96 in the passenger set.
     */
    const val CMD_ON_CAR_SEAT_0 = 82
    const val CMD_ON_CAR_SEAT_1 = 83
    const val CMD_ON_CAR_SEAT_2 = 84
    const val CMD_ON_HEATER_SEAT_ROW1_DRIVER = 91
    const val CMD_ON_HEATER_SEAT_ROW1_DRIVER_MEDIUM = 93
    const val CMD_ON_HEATER_SEAT_ROW1_DRIVER_LARGE = 94
    const val CMD_ON_HEATER_SEAT_ROW1_PASSENGER = 95
    const val CMD_ON_HEATER_SEAT_ROW1_PASSENGER_MEDIUM = 97
    const val CMD_ON_HEATER_SEAT_ROW1_PASSENGER_LARGE = 98

    /**
     * Listed out of numeric order: comfort and sport are 52 and 53, and the four window modes are
     * 54 to 57.
     */
    const val CMD_ON_CLIMATE_IN_MODE_WIDOW_ALL = 54
    const val CMD_ON_CLIMATE_IN_MODE_WIDOW_FRONT = 55
    const val CMD_ON_CLIMATE_IN_MODE_WINDOW_RIGHT = 56
    const val CMD_ON_CLIMATE_IN_MODE_WINDOW_LEFT = 57
    const val CMD_ON_CLIMATE_IN_MODE_COMFORT = 52
    const val CMD_ON_CLIMATE_IN_MODE_SPORT = 53
    const val CMD_ON_PLAFON = 70
}
