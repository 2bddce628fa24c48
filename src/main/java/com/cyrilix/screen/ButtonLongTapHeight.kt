/*
 * Converts a measured height in pixels to Dp with the given density and writes it into the shared
 * state, as a size-change callback.
 */
package com.cyrilix.screen

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize

internal class ButtonLongTapHeight(
    private val density: Density,
    private val heightDelegate: MutableState<Dp>
) : Function1<IntSize, Unit> {
    override fun invoke(size: IntSize) {
        heightDelegate.value = density.run { size.height.toDp() }
    }
}
