package com.cyrilix.screen

import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

/**
 * Disposable effect handler that registers the back navigation callback.
 */
internal class NavigationMenuDisposeEffect(
    private val activity: NavigationMenuActivity,
    private val callback: NavigationMenuBackCallback,
    private val alertDialog: AlertDialog
) : (DisposableEffectScope) -> DisposableEffectResult {

    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        // The callback is added each time the effect starts; the matching remove in onDispose
        // keeps only one registration live.
        activity.onBackPressedDispatcher.addCallback(callback)

        val alertDialogSnapshot = alertDialog
        val backCallbackSnapshot = callback

        // Disposal both closes the dialog and unregisters back handling, so neither outlives the
        // composition.
        return scope.onDispose {
            // Clean up the dialog and the back callback when the effect leaves
            alertDialogSnapshot.dismiss()
            backCallbackSnapshot.remove()
        }
    }
}
