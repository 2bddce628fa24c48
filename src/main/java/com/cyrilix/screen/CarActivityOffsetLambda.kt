/*
 * Moves a graphics layer up by offset's value in pixels, so an offset of 30 sets translationY to
 * -30f.
 */
package com.cyrilix.screen

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope

class CarActivityOffsetLambda(private val offset: State<Int>) : Function1<GraphicsLayerScope, Unit> {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        graphicsLayer.translationY = -offset.value.toFloat()
    }
}
