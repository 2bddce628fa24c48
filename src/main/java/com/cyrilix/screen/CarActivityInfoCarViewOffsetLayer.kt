package com.cyrilix.screen

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope

// Shifts the layer up by the current offset.
internal class CarActivityInfoCarViewOffsetLayer(
    private val offsetDelegate: State<Int>,
) : Function1<GraphicsLayerScope, Unit> {
    /**
     * The sign is negated, so an offset of 40 draws the layer 40px higher. Only drawing moves,
     * while layout stays in place.
     */
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        graphicsLayer.translationY = -offsetDelegate.value.toFloat()
    }
}
