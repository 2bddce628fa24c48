/*
 * Stores a measured element's width in shared state on every call, converting it from pixels to dp
 * with the given Density.
 */
package com.cyrilix.screen

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

class TempSizeViewWidthListener(private val density: Density, private val widthInDp: MutableState<Dp>) : (LayoutCoordinates) -> Unit {
    override fun invoke(it: LayoutCoordinates) {
        // For example, 300 px at density 2 becomes 150 dp.
        widthInDp.value = density.run { it.size.width.toDp()}
    }
}
