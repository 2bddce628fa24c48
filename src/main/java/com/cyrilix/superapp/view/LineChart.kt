/*
 * Draws a tappable line chart in Compose: a smoothed curve through the data scaled between the
 * minimum and maximum values, a gradient fill under it, dashed horizontal guides with y labels, x
 * labels that skip any that would overlap, and a tooltip for the point nearest a tap. The draw
 * pass and the tap handler share the step sizes through state. Each draw writes xStepState and
 * yStepState, and the tap handler reads them to map a tap to a data index. A tap sets
 * pressedPoint, which triggers a redraw that shows the tooltip.
 */
package com.cyrilix.superapp.view

import android.graphics.Paint
import android.graphics.Typeface
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.roundToInt

/**
 * Example with data [1.2, 3.7, 2.0]: the defaults give min floor 1 and max ceil 4, so dataRange is
 * 3. With a drawing height H, the value 3.7 is drawn at y = H - 2.7 * H / 3 = 0.1H.
 */
@Composable
fun LineChart(
    data: List<Float>,
    xLabels: List<String>, // X-axis labels (e.g., years or months)
    yLabels: List<String>, // Y-axis labels (e.g., values or percentages)
    axisPaintStrokeWidth: Float = 2f,
    dataPaintStrokeWidth: Float = 6f,
    minDataValue: Int = floor(data.minOrNull() ?: 0f).toInt(),
    maxDataValue: Int = ceil(data.maxOrNull() ?: 0f).toInt(),
    colorRoot: Color,
    colorChart: Color,
    colorChartTransparent: Color,
    chartWidth: Dp = 340.dp,

    ) {

    // Holds the raw tap x and the y of the data point nearest that tap, not the tap's own y; null
    // means no tooltip is drawn.
    var pressedPoint by remember { mutableStateOf<Pair<Float, Float>?>(null) }
    // Remembered so the step values survive recomposition; the tap handler needs the values from
    // the last draw because it has no DrawScope of its own.
    var xStepState by remember { mutableStateOf(0f) }
    var yStepState by remember { mutableStateOf(0f) }

    val dataRange = maxDataValue - minDataValue // Range covered by the Y values
    val chartHeight = 200.dp
    // Shared by the y labels, the x labels and the tooltip width measurement; it is rebuilt on
    // every recomposition.
    val axisPaint = Paint().apply {
        textSize = 34f
        isAntiAlias = true
        strokeWidth = axisPaintStrokeWidth
        color = Color.Gray.hashCode()
    }

    // The width clamps chartWidth to at least 340dp and adds 40dp of room for labels, except above
    // 2,500,000dp. For example, 300dp becomes 380dp and 500dp becomes 540dp.
    Box(
        modifier = Modifier
            .height(260.dp)
            .width(if (chartWidth < 340.dp) 380.dp else if (chartWidth <= 2500000.dp) chartWidth + 40.dp else 2500000.dp),
        contentAlignment = Alignment.TopStart
    ) {

        // Uses the same clamping as the Box but without the extra 40dp; the start padding leaves
        // space for the y labels, which are drawn at negative x.
        Canvas(
            modifier = Modifier
                .padding(start = 16.dp)
                .size(
                    width = if (chartWidth < 340.dp) 340.dp else if (chartWidth <= 2500000.dp) chartWidth else 2500000.dp,
                    height = chartHeight
                )
                .pointerInput(data, minDataValue) {
                    // Rounds tap x divided by the x step to the nearest point. For example, with a
                    // step of 100px, a tap at 160px gives 1.6, which rounds to index 2. The result
                    // is clamped to valid indices.
                    detectTapGestures { offset ->
                        val index = (offset.x / xStepState).roundToInt().coerceIn(0, data.size - 1)
                        // Stores the point's plotted height, so the tooltip centres on the curve
                        // rather than on the finger.
                        pressedPoint = Pair(offset.x, size.height - ((data[index] - minDataValue) * yStepState))
                    }
                }
        ) {
            // Written on every draw, so a resize updates what later taps resolve against.
            xStepState = size.width / (data.size - 1) // Calculate the step for X values
            yStepState = size.height / (dataRange).toFloat()
            val xStep = size.width / (data.size - 1)
            val yStep = size.height / (dataRange).toFloat()

            // Draw Y-axis labels with lines
            yLabels.forEachIndexed { index, label ->
                val dashed = PathEffect.dashPathEffect(floatArrayOf(10f, 10f), 0f)
                // chartHeight in px equals size.height here, so labels run from the top (index 0)
                // to the bottom. For example, 5 labels sit at 0, 0.25H, 0.5H, 0.75H and H.
                val yPosition = index * chartHeight.toPx() / (yLabels.size - 1)
                drawLine(
                    color = Color.Gray,
                    start = Offset(0f, yPosition),
                    end = Offset(size.width, yPosition),
                    pathEffect = dashed
                )
                // Label text
                drawIntoCanvas { canvas ->
                    canvas.nativeCanvas.drawText(
                        label,
                        -12.dp.toPx() - axisPaint.measureText(label),
                        yPosition + axisPaint.textSize / 2, // Adjusting Y position to align with the line
                        axisPaint
                    )
                }
            }

            // Draw X-axis labels without lines
            var lastLabelEndX = Float.NEGATIVE_INFINITY // Tracks the end position of the last drawn label
            // A label is drawn only if it starts after the previous drawn label's padded end. For
            // example, with a step of 40px and 60px-wide labels, label 0 spans -30 to 30, label 1
            // starts at 10 and is skipped, and label 2 starts at 50 and is drawn.
            xLabels.forEachIndexed { index, label ->
                // Calculate the width of the text with some padding
                val textWidth = axisPaint.measureText(label) + 24 // 12px padding on both sides
                // Compute the potential start position of the current label
                val labelStartX = index * xStep - textWidth / 2
                // Compute the potential end position of the current label
                val labelEndX = labelStartX + textWidth
                // Only draw the label if it doesn't overlap with the previous one
                if (labelStartX > lastLabelEndX) {
                    // The labels are drawn 28dp below the canvas, inside the extra height of the
                    // 260dp Box.
                    drawIntoCanvas { canvas ->
                        canvas.nativeCanvas.drawText(
                            label,
                            labelStartX, // Adjusted position
                            size.height + 28.dp.toPx(), // Still positioned below the chart
                            axisPaint
                        )
                    }

                    // Update the last label end position
                    lastLabelEndX = labelEndX
                }
            }

            val path = Path().apply {
                val points = data.mapIndexed { index, value ->
                    val x = index * xStep
                    // Screen y grows downward, so the minimum value lands on the bottom edge and
                    // the maximum on the top.
                    val y = size.height - ((value - minDataValue) * yStep)
                    Pair(x, y)
                }
                // The number of curve segments, one fewer than the number of points.
                val numPoints = points.size - 1

                // Create a cubic spline between each pair of points
                for (i in 0 until numPoints) {
                    val current = points[i]
                    val next = points[i + 1]

                    // Control points for cubic bezier curve
                    val controlXPoint1 = (current.first + next.first) / 2
                    // Both control points share the midpoint x and take the y of their own
                    // endpoint. This gives a flat tangent at every data point, so each segment
                    // stays between its two values and never overshoots.
                    val controlXPoint2 = (current.first + next.first) / 2

                    // Starting point
                    if (i == 0) {
                        // The pen moves only once; every later segment continues from the previous
                        // segment's end.
                        moveTo(current.first, current.second)
                    }

                    // Draw cubic bezier curve
                    cubicTo(
                        controlXPoint1, current.second,  // First control point
                        controlXPoint2, next.second,     // Second control point
                        next.first, next.second          // Next point
                    )
                }
            }

            // Copies the curve and closes it down to the bottom edge, which forms the area filled
            // under the line.
            val gradientPath = Path().apply {
                addPath(path)
                // Line to bottom right
                lineTo(xStep * (data.size - 1), size.height)
                // Line to bottom left
                lineTo(0f, size.height)
                // Close the path
                close()
            }
            // Fades from colorChart at the top of the canvas to colorChartTransparent at the
            // bottom.
            drawPath(
                path = gradientPath,
                brush = Brush.verticalGradient(
                    colors = listOf(colorChart, colorChartTransparent),
                ),
                style = Fill
            )
            // Drawn after the fill so the stroke sits on top of the gradient.
            drawPath(
                path = path,
                color = colorRoot,
                style = Stroke(
                    width = dataPaintStrokeWidth,
                    cap = StrokeCap.Round
                )
            )

            // draw tooltip if user tapped on a point
            pressedPoint?.let { (xPoint, yPoint) ->
                val index = (xPoint / xStepState).roundToInt().coerceIn(0, data.size - 1)
                // The index is recomputed from the latest step, so the value matches the current
                // layout.
                val dataValue = data[index]
                // Whole numbers show without decimals, for example 3.0 becomes "3". Other values
                // use two decimals, for example 2.456 becomes "2.46", formatted in the default
                // locale.
                val value = if (dataValue % 1f == (0f)) {
                    dataValue.toInt().toString()
                } else String.format("%.2f", dataValue)

                val tooltipTextWidth = axisPaint.measureText(value)
                // The full ascent-to-descent height is used, so the box fits any glyph.
                val textHeight = axisPaint.fontMetrics.run { descent - ascent }
                val tooltipPadding = 16.dp.toPx()
                val tooltipVerticalPadding = 6.dp.toPx()
                val tooltipWidth = tooltipTextWidth + tooltipPadding * 2
                val tooltipHeight = textHeight + tooltipVerticalPadding * 2

                // Keeps the box inside the canvas horizontally; vertically it is only kept from
                // going above the top.
                val tooltipX = (xPoint - tooltipWidth / 2).coerceIn(0f, size.width - tooltipWidth)
                val tooltipY = (yPoint - tooltipHeight / 2).coerceAtLeast(0f)

                // The 42px radius is measured in pixels, not dp.
                drawRoundRect(
                    color = Color.White,
                    topLeft = Offset(tooltipX, tooltipY),
                    size = Size(tooltipWidth, tooltipHeight),
                    cornerRadius = CornerRadius(42f)
                )

                // Draw tooltip text
                drawIntoCanvas { canvas ->
                    canvas.nativeCanvas.drawText(
                        value,
                        tooltipX + tooltipPadding,
                        tooltipY + tooltipVerticalPadding - axisPaint.fontMetrics.ascent,
                        Paint().apply {
                            // A separate paint makes the tooltip text bold and black while keeping
                            // the label size.
                            textSize = 34f
                            isAntiAlias = true
                            strokeWidth = axisPaintStrokeWidth
                            color = Color.Black.hashCode()
                            typeface = Typeface.DEFAULT_BOLD
                        }
                    )
                }
            }
        }
    }
}
