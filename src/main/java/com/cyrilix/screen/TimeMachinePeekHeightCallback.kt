package com.cyrilix.screen

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates

/**
 * Stores the measured height of the laid-out content in [peekHeightPx].
 */
internal class TimeMachinePeekHeightCallback(private val peekHeightPx: MutableState<Int>) :
    (LayoutCoordinates) -> Unit {
    override fun invoke(coords: LayoutCoordinates) {
        // Height in pixels, refreshed on every layout pass.
        peekHeightPx.value = coords.size.height
    }
}
