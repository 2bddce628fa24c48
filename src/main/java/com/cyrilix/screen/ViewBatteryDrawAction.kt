/*
 * Draws a gauge: a rounded outline in one color over the whole canvas, then, when progress is
 * non-zero, a second rounded outline in another color. The width of the second outline follows
 * progress, read as a percentage of the canvas width.
 */
package com.cyrilix.screen

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

class ViewBatteryDrawAction(
    private val colorResourceThickness: Color,
    private val progress: Float,
    private val colorResource: Color
) : (DrawScope) -> Unit {
    override fun invoke(canvas: DrawScope) {
        with(canvas) {
            // The 10 dp value sets both the stroke width and the corner radius, each converted to
            // pixels.
            val thickness = 10.dp
            canvas.drawRoundRect(
                color = colorResourceThickness,
                cornerRadius = CornerRadius(thickness.toPx(), thickness.toPx()),
                size = canvas.size,
                style = Stroke(width = thickness.toPx())
            )

            // Skipping zero avoids drawing a 20 px sliver that would run from x = -20 to 0.
            if (progress != 0f) {
                // The outline starts at x = -20 and has 20 added to its width, so its right edge
                // sits at progress percent of the width. For example, progress 50 on a 200 px
                // canvas gives a width of 120, ending at x = 100.
                canvas.drawRoundRect(
                    topLeft = Offset(-20f,0f),
                    color = colorResource,
                    cornerRadius = CornerRadius(thickness.toPx(), thickness.toPx()),
                    size = Size((progress / 100 * canvas.size.width + 20), canvas.size.height),
                    style = Stroke(width = thickness.toPx())
                )
            }
        }
    }
}
