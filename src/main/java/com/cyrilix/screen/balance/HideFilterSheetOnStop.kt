/*
 * Used as a DisposableEffect body: while the effect is active, each ON_STOP resets the filter
 * sheet to 0 and hides the modal bottom sheet. The returned RemoveLifecycleObserver gets the owner
 * and the observer, so the effect's dispose result is tied to this same observer.
 */
package com.cyrilix.screen.balance

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class HideFilterSheetOnStop (
    private val lifecycleOwner: LifecycleOwner,
    private val sheetState: MutableState<Int>,
    private val scope: CoroutineScope,
    private val sheetTopState: ModalBottomSheetState
) : Function1<DisposableEffectScope, DisposableEffectResult> {
    override fun invoke(disposableEffect: DisposableEffectScope): DisposableEffectResult {
        val observer: LifecycleEventObserver =
            object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    if (event == Lifecycle.Event.ON_STOP) {
                        sheetState.value = 0
                        // hide() suspends while it animates, so it runs in the given scope and not
                        // inside the callback.
                        scope.launch { sheetTopState.hide() }
                    }
                }
            }
        // The observer is added each time the effect runs, so its matching dispose result must
        // come back with it.
        lifecycleOwner.lifecycle.addObserver(observer)
        return RemoveLifecycleObserver(lifecycleOwner, observer)
    }
}
