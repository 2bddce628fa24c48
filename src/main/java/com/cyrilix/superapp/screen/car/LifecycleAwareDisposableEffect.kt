package com.cyrilix.superapp.screen.car

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.State
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class LifecycleAwareDisposableEffect(
    private val lifecycleOwner: LifecycleOwner,
    private val lifecycleObserver: State<LifecycleEventObserver>
) : (DisposableEffectScope) -> DisposableEffectResult {

    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        lifecycleOwner.lifecycle.addObserver(lifecycleObserver.value)
        return scope.onDispose {
            // Reads the State again at dispose time, so removal uses whatever observer the State
            // holds then, not necessarily the one added.
            lifecycleOwner.lifecycle.removeObserver(lifecycleObserver.value)
        }
    }
}
