package com.cyrilix.screen

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.delay

/**
 * Returns at once if updateData is false, and makes the first request at once, as the roaming
 * timer does on resume (the screen shows its loader until an answer comes), then one each TIME_OUT.
 * Reservation state is polled while sessionId is 0, then the charging session.
 */
internal suspend fun TimerReservationActivity.pollBookingData(updateData: MutableState<Boolean>) {
    if (!updateData.value) return
    while (true) {
        if (sessionId == 0) {
            bookingViewModel.getStateReservation(
                id, stateReservationData
            )
        } else {
            bookingViewModel.getChargingSession(
                session, sessionId
            )
        }
        // Checked after each request, so clearing the flag during a delay still allows one more
        // request.
        if (!updateData.value) break
        delay(TimerReservationActivity.TIME_OUT)
    }
}
