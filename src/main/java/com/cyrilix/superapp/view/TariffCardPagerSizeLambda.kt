/*
 * Tracks the tallest height reported for a tariff card. It converts each measured pixel height to
 * Dp and stores it in a shared state.
 */
package com.cyrilix.superapp.view

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize

private class TariffCardPagerSizeLambda(
    private val density: Density,
    private val minHeight: MutableState<Dp>
) : (IntSize) -> Unit {
    override fun invoke(size: IntSize) {
        val height = density.run { size.height.toDp() }
        // Never decreases, so shorter pages cannot shrink the stored height.
        if (height > minHeight.value) {
            minHeight.value = height
        }
    }
}
