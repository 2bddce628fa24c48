/*
 * Starts MaintenanceRequestsActivity with the car id in the "ID_CAR" extra, then overrides the
 * transition. That call must follow startActivity to take effect.
 */
package com.cyrilix.screen

import android.content.Intent
import com.cyrilix.R

internal class CarActivityOpenMaintenanceRequests(private val activity: CarActivity) : () -> Unit {
    override fun invoke() {
        activity.apply {
            startActivity(Intent(activity, MaintenanceRequestsActivity::class.java).apply { putExtra("ID_CAR", id) })
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
    }
}
