/*
 * Requests the battery chart for the last day: from is now minus 86400000 ms (86400 s), and to is
 * now, both in epoch seconds.
 */
package com.cyrilix.screen

import com.cyrilix.coreviewmodel.Data

internal class CarActivityLoadBatteryChartDay(private val activity: CarActivity) : () -> Unit {
    override fun invoke() {
        activity.commandViewModel.getBatteryChart(
            activity.batteryChartData,
            id = activity.id,
            from = (System.currentTimeMillis() - 86400000) / 1000,
            to = System.currentTimeMillis() / 1000
        )
    }
}
