/*
 * Models charging limits as a closed set of variants, each pairing a nullable Int value with a
 * fixed string key and a string resource id, so a when over TypeFilter can cover every case.
 */
package com.cyrilix.view.charging.data

import com.cyrilix.R

/**
 * Only data is mutable, so a limit value can be changed in place while its key and label stay
 * fixed.
 */
sealed class TypeFilter(open var data: Int?, open val title: String, open val name: Int){

    data class ChargeKWh(override var data: Int?,
                         override val title: String = "limit_energy", override val name: Int = R.string.limit_energy): TypeFilter(data, title, name )

    data class ChargeTime(override var data: Int?,
                          override val title: String = "limit_finish_at", override val name: Int = R.string.limit_finish_at): TypeFilter(data, title, name )

    data class ChargeOverTime(override var data: Int?,
                              override val title: String = "limit_time", override val name: Int = R.string.limit_time): TypeFilter(data, title, name )

    data class SessionCost(override var data: Int?,
                           override val title: String = "limit_amount", override val name: Int = R.string.limit_amount): TypeFilter(data, title, name )

    /**
     * This is the only variant with an extra field; min is part of its equals, hashCode and copy.
     */
    data class BatteryChargePercentage(override var data: Int?,
                                       val min: Float,
                                       override val title: String = "limit_battery_percent", override val name: Int = R.string.limit_battery_percent):
        TypeFilter(data, title, name )

    companion object{
        /**
         * As a const val it is inlined as -1 at each use site.
         */
        const val del = -1
    }
}
