/*
 * Layout callback that turns the measured pixel size of an element into Dp with the given density
 * and stores width and height in caller-owned state.
 */
package com.cyrilix.screen

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

class MapSizeMeasure(
    private val density: Density,
    private val mapWidth: MutableState<Dp>,
    private val mapHeight: MutableState<Dp>
) : (LayoutCoordinates) -> Unit {
    override fun invoke(it: LayoutCoordinates) {
        with(density) {
            mapWidth.value = it.size.width.toDp()
            mapHeight.value = it.size.height.toDp()
        }
    }
}
