/*
 * Produces the per-frame values of a pulsing ring. One infinite transition animates a size and an
 * alpha over the same three-second cycle, so the two stay in step. The caller receives both as a
 * pair to draw with.
 */
package com.cyrilix.superapp.view

import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue

@Composable
fun pulsarBuilder(radius: Float, width: Int, initial: Int): Pair<Float, Float> {
    val infiniteTransition = rememberInfiniteTransition(label = "")
    // Grows from half the width to width plus radius. For example, width 100 and radius 20 runs 50
    // to 120, then Restart jumps straight back to 50.
    val size by infiniteTransition.animateFloat(
        initialValue = (width / 2).toFloat(),
        targetValue = width + radius,
        animationSpec = infiniteRepeatable(
            animation = tween(3_000),
            repeatMode = RepeatMode.Restart
        ), label = ""
    )

    // Fades from opaque to transparent while the size grows, so the ring disappears as it reaches
    // its largest size.
    val alpha by infiniteTransition.animateFloat(
        initialValue = 1f,
        targetValue = 0f,
        animationSpec = infiniteRepeatable(
            animation = tween(3_000),
            repeatMode = RepeatMode.Restart
        ), label = ""
    )
    return Pair(size, alpha)
}
