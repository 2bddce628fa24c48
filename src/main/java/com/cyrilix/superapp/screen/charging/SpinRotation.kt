/*
 * Adds 1 to the shared rotation value about every 8 ms, forever, until the calling coroutine is
 * cancelled.
 */
package com.cyrilix.superapp.screen.charging

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun spinRotation(rotationState: MutableState<Float>) {
    delay(8)
    while (true) {
        rotationState.value = rotationState.value + 1f
        delay(8)
    }
}
