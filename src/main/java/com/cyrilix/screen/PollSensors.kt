package com.cyrilix.screen

import androidx.compose.runtime.MutableState

import com.cyrilix.coreviewmodel.Data

import kotlinx.coroutines.delay

// Reloads the sensors every two seconds while the timer stays on.
suspend fun pollSensors(timer: MutableState<Boolean>, activity: SensorsActivity) {

    // Turning the timer off during the delay still lets one more reload run.
    while (timer.value) {
        delay(2000L)
        activity.sensorsViewModel.getSensors(activity.sensors, activity.id)
    }
}
