package com.cyrilix.screen

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.State
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Used as a DisposableEffect body. It registers the observer when the effect starts and
 * unregisters it when the effect is disposed.
 */
internal class LifecycleObserverEffect(
    private val owner: LifecycleOwner,
    private val observer: State<LifecycleEventObserver>,
) : Function1<DisposableEffectScope, DisposableEffectResult> {
    override fun invoke(
        disposableEffectScope: DisposableEffectScope,
    ): DisposableEffectResult {
        owner.lifecycle.addObserver(observer.value)
        return disposableEffectScope.onDispose {
            // State.value is read again here rather than reusing the instance added on start.
            owner.lifecycle.removeObserver(observer.value)
        }
    }
}
