/*
 * Tracks the tallest measured size: each call converts the pixel height to dp with the density and
 * raises the shared minHeight state only when the new height is larger.
 */
package com.cyrilix.superapp.screen.charging

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize

internal class TariffSelectorMinHeightUpdater(
    private val density: Density,
    private val minHeight: MutableState<Dp>,
) {
    operator fun invoke(it: IntSize) {
        val height = with(density) { it.height.toDp() }
        if (height > minHeight.value) {
            minHeight.value = height
        }
    }
}
