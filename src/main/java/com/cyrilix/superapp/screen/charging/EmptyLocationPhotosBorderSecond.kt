/*
 * Draws the same dashed rounded outline as EmptyLocationPhotosBorder, with corners and stroke in
 * dp and the color from the constructor.
 */
package com.cyrilix.superapp.screen.charging

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

internal class EmptyLocationPhotosBorderSecond(
    private val rootColor: Color
) {
    operator fun invoke(drawScope: DrawScope) {
        // With no size or offset given, drawRoundRect covers the scope's full size from its
        // origin, and the dash pattern starts at phase zero.
        drawScope.drawRoundRect(
            color = rootColor,
            cornerRadius = CornerRadius(with(drawScope) { 10.dp.toPx() }),
            style = Stroke(
                width = with(drawScope) { 2.dp.toPx() },
                pathEffect = PathEffect.dashPathEffect(floatArrayOf(10f, 10f), phase = 0f)
            )
        )
    }
}
