/*
 * Opens TravelHistoryActivity for this car with ID_CAR set to activity.id and OWNED set to true,
 * using slide-in and slide-out animations.
 */
package com.cyrilix.screen

import android.content.Intent
import com.cyrilix.R

class OpenTravelHistoryAction(
    private val activity: CarActivity,
) : () -> Unit {
    override fun invoke() {
        val intent = Intent(activity, TravelHistoryActivity::class.java)
        intent.putExtra("ID_CAR", activity.id)
        intent.putExtra("OWNED", true)
        activity.startActivity(intent)
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }
}
