/*
 * Stores the laid-out width, converted from pixels to Dp with the given density, in
 * widthInDpState; at density 2.0, a width of 300 px becomes 150.dp.
 */
package com.cyrilix.screen

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

class BlowingForceWidthCallback(private val density: Density, private val widthInDpState: MutableState<Dp>) :
    (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        widthInDpState.value = density.run { coordinates.size.width.toDp() }
    }
}
