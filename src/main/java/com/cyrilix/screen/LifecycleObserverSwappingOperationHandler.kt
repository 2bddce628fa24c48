/*
 * Reacts to events from a swapping operation request. It toggles a loader and, on success, opens
 * the swapping operation screen for the returned operation.
 */
package com.cyrilix.screen

import android.content.Intent
import androidx.compose.runtime.MutableState
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.swap.SwappingOperation
import com.cyrilix.screen.charging.SwappingOperationActivity

internal class LifecycleObserverSwappingOperationHandler(
    private val loaderVisible: MutableState<Boolean>,
    private val activity: NavigationMenuActivity
) : (Event<SwappingOperation>) -> Unit {
    /**
     * The loader shows on Loading and hides on Success. Other events hide it too.
     */
    override fun invoke(event: Event<SwappingOperation>) {
        when(event) {
            is Event.Loading -> loaderVisible.value = true
            is Event.Success -> {
                loaderVisible.value = false
                activity.startActivity(
                    Intent(
                        activity,
                        SwappingOperationActivity::class.java
                    ).also {
                        // The operation id is passed under the key ID_OPERATION, so the receiving
                        // screen must read it with the same string.
                        it.putExtra("ID_OPERATION", event.data.id)
                    }
                )
            }
            else -> loaderVisible.value = false
        }
    }
}
