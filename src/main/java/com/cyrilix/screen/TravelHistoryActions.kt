package com.cyrilix.screen

import android.content.Intent
import com.cyrilix.R
import com.cyrilix.coreviewmodel.data.HistoryTrips

// What the trip list's taps do: open a trip on the map, go back.

internal fun tripClickAction(activity: TravelHistoryActivity, trips: List<HistoryTrips>, index: Int) {
    activity.startActivity(Intent(activity, TravelHistoryItemActivity::class.java).apply {
        putExtra(TravelHistoryActivity.KEY_ID_CAR, activity.id)
        putExtra(TravelHistoryActivity.KEY_ID_RIDE, trips[index].id)
    })
    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
}

internal fun backToPrevious(activity: TravelHistoryActivity) = activity.onBackPressed()
