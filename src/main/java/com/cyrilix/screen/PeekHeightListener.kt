/*
 * Copies a laid-out element's pixel height into shared Compose state each time layout coordinates
 * are reported.
 */
package com.cyrilix.screen

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates

internal class PeekHeightListener(private val peekHeightPx: MutableState<Int>) : (LayoutCoordinates) -> Unit {
    override fun invoke(it: LayoutCoordinates) {
        peekHeightPx.value = it.size.height
    }
}
