/*
 * Opens AddAutoActivity from the given AutoActivity; it is used as a no-argument click callback.
 */
package com.cyrilix.superapp.screen.car

import android.content.Intent
import com.cyrilix.R

class AddAutoOpenAction(private val activity: AutoActivity) : () -> Unit {

    override fun invoke() {
        val intent = Intent(activity, AddAutoActivity::class.java)
        activity.startActivity(intent)
        // Called right after startActivity so these slide animations replace the default
        // transition.
        activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top)
    }
}
