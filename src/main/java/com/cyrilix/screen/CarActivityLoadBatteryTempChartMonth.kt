/*
 * Requests the battery temperature chart into batteryTempChartData, from one month ago until now,
 * with both bounds in epoch seconds.
 */
package com.cyrilix.screen

import com.cyrilix.coreviewmodel.Data

internal class CarActivityLoadBatteryTempChartMonth(private val activity: CarActivity) : () -> Unit {
    override fun invoke() {
        activity.commandViewModel.getBatteryTemperatureChart(
            activity.batteryTempChartData,
            id = activity.id,
            from = activity.oneMonthAgoInSeconds(),
            to = System.currentTimeMillis() / 1000
        )
    }
}
