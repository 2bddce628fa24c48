/*
 * Adds a modifier that strokes a dashed rounded rectangle behind the content, fitted to the
 * element's bounds.
 */
package com.cyrilix.superapp.view

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.unit.Dp

fun Modifier.dashedBorder(width: Dp, radius: Dp, color: Color) =
    this.drawBehind {
        drawIntoCanvas {
            val paint = androidx.compose.ui.graphics.Paint()
                .apply {
                    strokeWidth = width.toPx()
                    this.color = color
                    style = PaintingStyle.Stroke
                    // Dashes and gaps are each 10 px long at any density.
                    pathEffect = PathEffect.dashPathEffect(floatArrayOf(10f, 10f), 0f)
                }

            // Inset by the stroke width on every side so the centred stroke stays inside the
            // bounds: a 4 px width on a 100 x 50 px box draws from (4, 4) to (96, 46).
            it.drawRoundRect(
                width.toPx(),
                width.toPx(),
                size.width - width.toPx(),
                size.height - width.toPx(),
                radius.toPx(),
                radius.toPx(),
                paint
            )
        }
    }
