/*
 * Ties a timer flag to the activity lifecycle: resuming sets it true and then asks the activity
 * for its app state and both charging-session responses; stopping sets it false.
 */
package com.cyrilix.screen

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class TimerReservationLifecycleObserver(
    private val timer: MutableState<Boolean>,
    private val activity: TimerReservationActivity
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                timer.value = true
                // Called after the timer flag is set, in this order.
                activity.responseStateApp()
                activity.responseStartChargingSession()
                activity.responseStartOCPIChargingSession()
            }
            Lifecycle.Event.ON_STOP -> {
                timer.value = false
            }
            else -> {}
        }
    }
}
