/*
 * Draws a dashed rounded-rectangle outline in the given colour over the whole draw area, with a 2
 * dp stroke and 10 dp corners.
 */
package com.cyrilix.superapp.screen.profile.presentation.profile.view

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp

class DashedBorderDraw(
    private val rootColor: Color
) : Function1<DrawScope, Unit> {

    override fun invoke(drawBehindScope: DrawScope) = with(drawBehindScope) {
        // The dp sizes are turned into pixels with the scope's density, so at density 2 the 2 dp
        // stroke becomes 4 px.
        val strokeWidth = Dp(2f).toPx()
        // The dash and gap lengths of 10 are pixels, not dp, so they do not grow with density.
        val pathEffect = PathEffect.dashPathEffect(floatArrayOf(10f, 10f), 0f)
        val cornerRadius = CornerRadius(Dp(10f).toPx())

        val stroke = Stroke(width = strokeWidth, pathEffect = pathEffect)

        drawRoundRect(rootColor, cornerRadius = cornerRadius, style = stroke)
    }
}
