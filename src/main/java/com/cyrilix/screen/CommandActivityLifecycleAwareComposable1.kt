/*
 * Adds a lifecycle observer while a DisposableEffect is active and removes it when the effect is
 * disposed.
 */
package com.cyrilix.screen

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.State
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class CommandActivityLifecycleAwareComposable1(private val lifecycleOwner: LifecycleOwner, private val lifecycleObserver: State<LifecycleEventObserver>) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(disposableEffect: DisposableEffectScope): DisposableEffectResult {
        // The observer is read once here, so the same instance that was added is removed on
        // dispose, even if the State later holds another one.
        val observer = lifecycleObserver.value
        lifecycleOwner.lifecycle.addObserver(observer)
        return disposableEffect.onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
}
