/*
 * Body for a DisposableEffect: when the effect starts, it adds the observer currently held in the
 * State to the owner's lifecycle. The disposal it returns removes that same observer from the
 * lifecycle, so every add is paired with one remove.
 */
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
        // The value is read only here, at start; later changes to the State are not registered
        // until the effect runs again.
        val observer = lifecycleObserver.value
        lifecycleOwner.lifecycle.addObserver(observer)
        return scope.onDispose {
            // Removes the observer captured when it was added, whatever the State holds at
            // dispose time.
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
}
