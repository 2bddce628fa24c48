/*
 * Draws a small signal-strength icon made of three rounded bars in a padded box. The bars are lit
 * from left to right according to a SignalState, and unlit bars use colorOff. For NO_SIGNAL, a
 * Canvas first draws a diagonal slash through drawLineWithSlash, and the all-off bars are then
 * laid out over it.
 */
package com.cyrilix.superapp.view

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.center
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

@Composable
fun SignalIndicator(signalState: SignalState, color: Color, colorOff: Color) {
    Box(
        modifier = Modifier
            .height(24.dp)
            .width(20.dp)
            .padding(2.dp),
        contentAlignment = Alignment.BottomCenter
    ) {
        // The Canvas comes before the Row, so inside this Box the bars are drawn on top of the
        // slash.
        if (signalState == SignalState.NO_SIGNAL) {
            Canvas(modifier = Modifier.fillMaxSize()) {
                drawLineWithSlash(color = colorOff)
            }
        }

        // Bar heights come from 5 + index * 4, giving 5, 9 and 13 dp; bottom alignment turns them
        // into a rising staircase.
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(2.dp),
            horizontalArrangement = Arrangement.spacedBy(2.dp),
            verticalAlignment = Alignment.Bottom,
            content = {
                val colors = when (signalState) {
                    // Every state yields exactly three colors, and index 0 is the shortest bar, so
                    // LOW lights only the leftmost one.
                    SignalState.NO_SIGNAL -> listOf(colorOff, colorOff, colorOff)
                    SignalState.LOW -> listOf(color, colorOff, colorOff)
                    SignalState.MEDIUM -> listOf(color, color, colorOff)
                    SignalState.HIGH -> listOf(color, color, color)
                }

                colors.forEachIndexed { index, colorItem ->
                    Box(
                        modifier = Modifier
                            .width(3.dp)
                            .height((5 + index * 4).dp)
                            .clip(CircleShape)
                            .background(colorItem)
                    )
                }
            }
        )
    }
}

fun DrawScope.drawLineWithSlash(color: Color) {
    // The stroke width is converted from dp to pixels with this DrawScope's density, so the line
    // keeps the same physical thickness on any screen.
    val strokeWidth = 2.dp.toPx()
    // Diagonal slash from the left edge at 40% height to the bottom-right corner
    val start = size.center.copy(x = 0f, y = size.height * 0.4f)
    val end = size.center.copy(x = size.width, y = size.height)
    drawLine(color = color, start = start, end = end, strokeWidth = strokeWidth)
}
