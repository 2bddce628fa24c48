/*
 * Suspend action that checks the timer flag every two seconds and returns once it reads false. It
 * does not use its scope.
 */
package com.cyrilix.superapp.screen.car

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class TimerLoopAction(
    private val timer: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // If the flag is already false, this returns at once; if the flag is cleared mid-wait, the
        // change is seen only after the current delay ends.
        while (timer.value) {
            delay(2000)
        }
    }

}
