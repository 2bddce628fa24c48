/*
 * Sends a back click on the timer reservation screen to the activity's own back handling.
 */
package com.cyrilix.screen

fun timerReservationBackClick(activity: TimerReservationOCPIActivity) {

    activity.onBackPressed()
}
