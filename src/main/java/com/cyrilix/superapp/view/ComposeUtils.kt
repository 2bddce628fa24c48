/*
 * Registers the receiver as an observer of the given lifecycle while the composable is in
 * composition.
 */
package com.cyrilix.superapp.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver

@Composable
fun <LO : LifecycleObserver> LO.ObserveLifecycle(
    lifecycle: Lifecycle
) {
    // Keyed on the lifecycle, so passing a different one removes the observer from the old
    // lifecycle before adding it to the new one.
    DisposableEffect(lifecycle) {
        lifecycle.addObserver(this@ObserveLifecycle)
        onDispose {
            lifecycle.removeObserver(this@ObserveLifecycle)
        }
    }
}
