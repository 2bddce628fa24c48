/*
 * Serves as the body of a DisposableEffect. It adds the current observer to the owner's lifecycle
 * when the effect starts. It returns a TimeMachineOnDispose built from the same owner and observer
 * state, and Compose runs that result when the effect leaves.
 */
package com.cyrilix.screen

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.State
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class TimeMachineLifecycleEffect(
    private val lifecycleOwner: LifecycleOwner,
    private val lifecycleObserver: State<LifecycleEventObserver>
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(p1: DisposableEffectScope): DisposableEffectResult {
        lifecycleOwner.lifecycle.addObserver(lifecycleObserver.value)

        return TimeMachineOnDispose(
            lifecycleOwner,
            lifecycleObserver
        )
    }
}
