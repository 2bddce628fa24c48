/*
 * Resets the shared location size state to zero when invoked as a callback.
 */
package com.cyrilix.screen.charging

import androidx.compose.runtime.MutableState

class ResetSizeAction(private val stateSizeLocation:MutableState<Int>): () -> Unit {

    override fun invoke() {
        stateSizeLocation.value = 0
    }
}
