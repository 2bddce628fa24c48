/*
 * Opens SelectedTeamsActivity for this car, passing activity.id as ID_CAR.
 */
package com.cyrilix.screen

import android.content.Intent
import com.cyrilix.R

class OpenSelectedTeamsAction(
    private val activity: CarActivity,
) : () -> Unit {
    override fun invoke() {
        val intent = Intent(activity, SelectedTeamsActivity::class.java)
        intent.putExtra("ID_CAR", activity.id)
        activity.startActivity(intent)
        // It is called right after startActivity so the slide animations apply.
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }
}
