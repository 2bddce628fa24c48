/*
 * Adds a LifecycleEventObserver to the owner's lifecycle when a disposable effect starts and
 * removes it on dispose. It has the shape of a DisposableEffect body.
 */
package com.cyrilix.screen

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.State
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class LifecycleObserverEffect(
    private val owner: LifecycleOwner,
    private val observer: State<LifecycleEventObserver>,
) : Function1<DisposableEffectScope, DisposableEffectResult> {
    override fun invoke(
        disposableEffectScope: DisposableEffectScope,
    ): DisposableEffectResult {
        val added = observer.value
        // If the lifecycle is already past its initial state, adding the observer makes it receive
        // the catch-up events at once.
        owner.lifecycle.addObserver(added)
        return disposableEffectScope.onDispose {
            // Removes the instance added on start, whatever the State holds at dispose time.
            owner.lifecycle.removeObserver(added)
        }
    }
}
