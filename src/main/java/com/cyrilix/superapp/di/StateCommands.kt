/*
 * Lists car commands. Each has a forward code, a reverse code for the opposite action and an icon
 * for each of the two states. findByField maps a code back to its entry. No code appears in two
 * entries, so the first match is the only one. Only KEY_DOOR, STATE_TRUNK and STATE_WINDOWS show a
 * different icon for the reverse state.
 */
package com.cyrilix.superapp.di

import com.cyrilix.R

enum class StateCommands(val type: Int, val typeReverse: Int, val icon: Int, val iconReverse: Int) {
    IGNITION(1, 2, R.drawable.on, R.drawable.on),
    KEY_DOOR(3, 4, R.drawable.key_door, R.drawable.key_open_door),
    /**
     * SOUND_SIGNAL, EMERGENCY_SIGNAL, CLIMATE and PARKING_SIGN reuse one code for both directions.
     */
    SOUND_SIGNAL(5, 5, R.drawable.soung_signal, R.drawable.soung_signal),
    EMERGENCY_SIGNAL(6, 6, R.drawable.light_signal, R.drawable.light_signal),
    CLIMATE(9, 9, R.drawable.climate, R.drawable.climate),
    STATE_TRUNK(62, 63, R.drawable.close_trunk, R.drawable.open_trunk),
    /**
     * The reverse code 22 is lower than the forward code 23, unlike every other entry with two
     * codes.
     */
    BLOCK_ENGINE(23, 22, R.drawable.block_engine, R.drawable.block_engine),
    HEATING_TRACED(39, 40, R.drawable.heating_traced_off, R.drawable.heating_traced_off),
    STATE_WINDOWS(60, 61, R.drawable.open_window, R.drawable.close_windows),
    ACCUMULATOR_HEATING(68, 69, R.drawable.accumulator_heating, R.drawable.accumulator_heating),
    ACCUMULATOR_COOLING(66, 67, R.drawable.accumulator_cooling, R.drawable.accumulator_cooling),
    /**
     * The reverse code 152 does not follow the forward code 64 directly, as the other pairs do.
     */
    KEYLESS_TRACED(64, 152, R.drawable.keyless_traced, R.drawable.keyless_traced),
    PARKING_SIGN(65, 65, R.drawable.parking_sign, R.drawable.parking_sign),
    INTERIOR_HOT(72, 73, R.drawable.interior_hot, R.drawable.interior_hot),
    INTERIOR_COOL(74, 75, R.drawable.interior_cool, R.drawable.interior_cool),
    DOOR_FL(138, 139, R.drawable.door_fl, R.drawable.door_fl),
    DOOR_FR(140, 141, R.drawable.door_fr, R.drawable.door_fr),
    DOOR_RL(142, 143, R.drawable.door_rl, R.drawable.door_rl),
    DOOR_RR(144, 145, R.drawable.door_rr, R.drawable.door_rr),
    SUNROOF(146, 147, R.drawable.sunroof, R.drawable.sunroof),
    FUEL_HATCH(150, 151, R.drawable.car_dashboard_fl, R.drawable.car_dashboard_fl),
    CHARGING_HATCH(148, 149, R.drawable.car_dashboard, R.drawable.car_dashboard);

    companion object {
        /**
         * Matches on type only, so reverse codes such as 2 or 152 return null, as do unknown
         * codes. values() builds a new array on each call.
         */
        fun findByField(fieldValue: Int): StateCommands? {
            return values().firstOrNull { it.type == fieldValue }
        }
    }

}
