/*
 * Adds a shimmer placeholder background: a gradient band sweeps across the element in an endless
 * loop. The element's measured size is kept in state, and it sets both the animation range and the
 * band's extent.
 */
package com.cyrilix.superapp.view

import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.IntSize

fun Modifier.shimmerEffect(shape: Shape): Modifier = composed {

    // The size starts at zero, so on the first frame the animation range is 0..0. When the
    // position callback stores the real size, recomposition then widens the range.
    var size by remember {
        mutableStateOf(IntSize.Zero)
    }

    val transition = rememberInfiniteTransition(label = "")
    // The offset travels from -2w to 2w in 1000 ms and restarts each cycle. For example, a width
    // of 300 moves the band start from -600 to 600.
    val startOffsetX by transition.animateFloat(
        initialValue = -2 * size.width.toFloat(),
        targetValue = 2 * size.width.toFloat(),
        animationSpec = infiniteRepeatable(
            animation = tween(1000)
        ),
        label = ""
    )

    // The gradient runs diagonally from (x, 0) to (x + width, height), so the light middle stop
    // crosses the shape as x advances.
    background(
        brush = Brush.linearGradient(
            colors = listOf(
                Color(0xFFE6EBF2),
                Color(0xFFF6F7F8),
                Color(0xFFE6EBF2),
            ),
            start = Offset(startOffsetX, 0f),
            end = Offset(startOffsetX + size.width.toFloat(), size.height.toFloat())
        ),
        shape = shape,
    ).onGloballyPositioned {
        // This writes the laid-out size back into state, which feeds the animation bounds above.
        size = it.size
    }
}
