/*
 * Requests the AKB voltage chart for this car into AKBChartData, from one year ago until now, with
 * both bounds in epoch seconds.
 */
package com.cyrilix.screen

import com.cyrilix.coreviewmodel.Data

internal class CarActivityLoadAkbVoltageChartYear(private val activity: CarActivity) : () -> Unit {
    override fun invoke() {
        activity.commandViewModel.getAKBVoltageChart(
            activity.AKBChartData,
            id = activity.id,
            from = activity.oneYearAgoInSeconds(),
            to = System.currentTimeMillis() / 1000
        )
    }
}
