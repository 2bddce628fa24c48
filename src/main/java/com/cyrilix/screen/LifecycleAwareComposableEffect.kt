/*
 * Adds a lifecycle observer when a Compose disposable effect starts and removes that same observer
 * when the effect is disposed.
 */
package com.cyrilix.screen

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.State
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class LifecycleAwareComposableEffect(
    private val lifecycleOwner: LifecycleOwner,
    private val lifecycleObserver: State<LifecycleEventObserver>
) : (DisposableEffectScope) -> DisposableEffectResult {

    override fun invoke(disposableEffectScope: DisposableEffectScope): DisposableEffectResult {
        // The observer is read only once here, so a later change to the State does not register
        // anything new; a new observer takes over only if the effect restarts.
        val observer = lifecycleObserver.value
        lifecycleOwner.lifecycle.addObserver(observer)
        return disposableEffectScope.onDispose {
            // Removes the observer captured when it was added, whatever the State holds at
            // dispose time.
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
}
