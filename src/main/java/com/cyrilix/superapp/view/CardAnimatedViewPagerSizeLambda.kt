/*
 * Records the largest height and width a card has been measured at. Each size report is converted
 * from pixels to Dp and written into shared states that other callers can read.
 */
package com.cyrilix.superapp.view

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize

private class CardAnimatedViewPagerSizeLambda(
    private val density: Density,
    private val minHeight: MutableState<Dp>,
    private val minWidth: MutableState<Dp>
) : (IntSize) -> Unit {
    override fun invoke(size: IntSize) {
        val height = density.run { size.height.toDp() }
        // Both values only ever grow, so a smaller later measurement never lowers the stored
        // minimum.
        if (height > minHeight.value) {
            minHeight.value = height
        }
        val width = density.run { size.width.toDp() }
        if (width > minWidth.value) {
            minWidth.value = width
        }
    }
}
