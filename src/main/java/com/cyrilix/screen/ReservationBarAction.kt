/*
 * Opens the reservation timer screen that matches the current app state, checking normal
 * reservations first, then roaming ones, and falling back to the swap timer.
 */
package com.cyrilix.screen

import android.content.Intent
import com.cyrilix.coreviewmodel.data.appstate.StateApp

class ReservationBarAction(private val activity: NavigationMenuActivity) : () -> Unit {
  override fun invoke() {
    // If userStateDataApp is not a StateApp, the as? cast gives null, isNullOrEmpty returns true,
    // and control falls through to the later checks.
    if (!(activity.navigationMenuViewModel.userStateDataApp.value as? StateApp)?.chargingReservation?.items.isNullOrEmpty()) {
      val intent = Intent(activity, TimerReservationActivity::class.java)
      // Extras come from the first item only; missing values default to 0, and RESERVED_TIME
      // defaults to 0L.
      intent.putExtra(
        "BOOKING",
        (activity.navigationMenuViewModel.userStateDataApp.value as? StateApp)?.chargingReservation?.items?.get(0)?.id ?: 0
      )
      intent.putExtra(
        "SESSION",
        (activity.navigationMenuViewModel.userStateDataApp.value as? StateApp)?.chargingReservation?.items?.get(0)?.sessionId ?: 0
      )
      intent.putExtra(
        "RESERVED_TIME",
        (activity.navigationMenuViewModel.userStateDataApp.value as? StateApp)?.chargingReservation?.items?.get(0)?.reservedAt ?: 0L
      )
      activity.startActivity(intent)
    } else {
      if (!(activity.navigationMenuViewModel.userStateDataApp.value as? StateApp)?.chargingRoamingReservation?.items.isNullOrEmpty()) {
        val intent = Intent(activity, TimerReservationOCPIActivity::class.java)
        intent.putExtra("BOOKING",
          (activity.navigationMenuViewModel.userStateDataApp.value as? StateApp)?.chargingRoamingReservation?.items?.get(0)?.id ?: 0)
        activity.startActivity(intent)
      } else {
        // Reached when neither reservation list has items, so no extras are passed.
        val intent = Intent(activity, TimerReservationSwapActivity::class.java)
        activity.startActivity(intent)
      }
    }
  }
}
