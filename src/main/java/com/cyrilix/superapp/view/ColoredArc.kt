/*
 * Draws a full ring split into two arcs, with the fraction part/total in one color and the
 * remainder in another.
 */
package com.cyrilix.superapp.view

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke

@Composable
fun ColoredArc(
    total: Int,
    part: Int,
    fullColor: Color,
    partialColor: Color,
    strokeWidth: Float = 16.0f,
    modifier: Modifier = Modifier
) {
    Canvas(modifier = modifier) {
        // For example, part 3 of total 12 gives a sweep of 90 degrees, so the partial-color arc
        // covers the remaining 270 degrees.
        val sweep = (part.toFloat() / total.toFloat()) * 360
        // The stroke is centred on the arc path, so the stroke width is subtracted to keep it
        // inside the canvas. On a 200x100 canvas with a 16 stroke, the diameter is 84, the radius
        // 42 and topLeft is (58, 8).
        val diameter = size.minDimension - strokeWidth
        val radius = diameter / 2
        val topLeft = Offset(
            (size.width - 2 * radius) / 2,
            (size.height - 2 * radius) / 2
        )
        // Both arcs start measuring at 0 degrees, which is the 3 o'clock position, and run
        // clockwise. The second arc begins exactly where the first ends, so together they close
        // the circle.
        val arcSize = Size(2 * radius, 2 * radius)
        // Нарисовать часть дуги с полным цветом
        drawArc(
            color = fullColor,
            startAngle = 0f,
            sweepAngle = sweep,
            useCenter = false,
            topLeft = topLeft,
            size = arcSize,
            style = Stroke(width = strokeWidth)
        )
        // Нарисовать оставшуюся часть дуги с частичным цветом
        drawArc(
            color = partialColor,
            startAngle = sweep,
            sweepAngle = 360 - sweep,
            useCenter = false,
            topLeft = topLeft,
            size = arcSize,
            style = Stroke(width = strokeWidth)
        )
    }
}
