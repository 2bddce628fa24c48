/*
 * Waits two seconds, then sets the loading flag to false.
 */
package com.cyrilix.screen

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun CommandActivity.delayLoad(stateLoad: MutableState<Boolean>) {
    delay(2000L)
    stateLoad.value = false
}
