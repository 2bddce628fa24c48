/*
 * Opens the climate control screen for the activity's car, passing its id as the ID_CAR extra.
 */
package com.cyrilix.screen

import android.content.Intent
import androidx.compose.runtime.MutableState
import com.cyrilix.R
import com.cyrilix.superapp.screen.car.ClimateControlActivity

/** A tap on the climate widget: the car's climate control. */
class ClimateFunctionsClick(
    private val activity: CarActivity,
    private val functionsCar: MutableState<*>
) : () -> Unit {
    override fun invoke() {
        activity.startActivity(Intent(activity, ClimateControlActivity::class.java).putExtra("ID_CAR", activity.id))
        // Called right after startActivity so the slide pair applies to that launch.
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }
}
