/*
 * Handles a colour choice on a car page by starting a new ElectricDealerInfoActivity with that
 * page's car id and the chosen colour as extras.
 */
package com.cyrilix.screen.electricdealer

import android.content.Intent

internal class LoadListCarsColorClick(
    private val activity: ElectricDealerInfoActivity,
    private val page: Int,
) : Function1<Int, Unit> {
    override fun invoke(colorInfo: Int) {
        val intent = Intent(activity, ElectricDealerInfoActivity::class.java).apply {
            putExtra("CAR_ID", activity.listCarsPager[page].id)
            putExtra("CAR_COLOR_INFO", colorInfo)
        }
        activity.startActivity(intent)
    }
}
