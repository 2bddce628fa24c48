/*
 * Builds the per-page graphics-layer block for a card pager: it fades pages by their distance from
 * the current page, sets the camera distance from the screen density, and applies a fixed
 * horizontal scale.
 */
package com.cyrilix.superapp.view

import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.unit.Density
import androidx.compose.ui.util.lerp
import kotlin.math.abs

/**
 * The graphic layer of the animation.
 */
private class CardAnimatedViewPagerGraphicsLayerLambda(
    private val pageOffset: Float,
    private val density: Density,
    private val scale : Float
) : Function1<GraphicsLayerScope, Unit> {
    override fun invoke(
        graphicsLayer: GraphicsLayerScope
    ) {
        // Offset 0 gives alpha 1, offset ±0.5 gives 0.9, and any offset of magnitude 1 or more is
        // clamped to the floor of 0.8.
        graphicsLayer.alpha = lerp(
            start = 0.8f,
            stop = 1f,
            fraction = 1f - abs(pageOffset).coerceIn(0f, 1f)
        )
        graphicsLayer.cameraDistance = 2 * density.density
        // Only scaleX is set; scaleY keeps its default.
        graphicsLayer.scaleX = scale
    }
}
