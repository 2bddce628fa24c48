/*
 * Returns once timer is false, checking again every two seconds.
 */
package com.cyrilix.screen

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun CommandActivity.onCreateTimer(timer: MutableState<Boolean>) {
    while (timer.value) {
        delay(2000L)
    }
}
