/*
 * Click action that opens a charging station screen when the user is authorized, and the login
 * screen otherwise.
 */
package com.cyrilix.screen.charging

import android.content.Intent

import androidx.compose.runtime.MutableState

import com.cyrilix.coreviewmodel.data.charging.location.Location
import com.cyrilix.screen.auth.LoginActivity
import com.cyrilix.superapp.screen.charging.StationActivity

class StationOrLoginAction(
    private val activity: LocationChargingActivity,
    private val location: MutableState<Location>,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        if (activity.chargingLocationViewModel.isAuthorized()) {
            val intent = Intent(activity, StationActivity::class.java)
            // index must fall within stations or the lookup throws, and the location id travels as
            // a string under its own extra key.
            intent.putExtra("STATION_ID", location.value.stations[index].id)
            intent.putExtra("OPEN_CHARGING_LOCATION", location.value.id.toString())
            activity.startActivity(intent)
        } else {
            activity.startActivity(Intent(activity, LoginActivity::class.java))
        }
    }
}
