/*
 * Suspend action that waits two seconds and then sets the given loading flag to false, without
 * using the scope it receives.
 */
package com.cyrilix.superapp.screen.car

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class DelayLoadAction(
    private val stateLoad: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        delay(2000)
        stateLoad.value = false
    }

}
