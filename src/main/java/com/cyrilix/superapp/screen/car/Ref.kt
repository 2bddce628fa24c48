package com.cyrilix.superapp.screen.car

/** The climate screen's vertical switches, as ClimateControlActivity.verticalSwitch names them. */
object Ref {
    /** The desired temperature, up and down (commands 16 and 17). */
    const val CLIMATE_TYPE_CON_WINDSHIELD_THERMO = 1

    /** The fan speed, up and down (commands 18 and 19). */
    const val CLIMATE_TYPE_CON_HEATER_THERMO = 2
}
