/*
 * Draws a circular progress ring with a text label centred inside it, framed by a thin white
 * circular border. CircularReservationTimer stacks a Canvas and DisplayText in one centred Box of
 * the given size, so the text sits on top of the ring. The arc length comes only from dataUsage,
 * and the label is the caller's time string shown as given. Both composables hold no state, so the
 * ring and label change only when the caller recomposes with new values.
 */
package com.cyrilix.evolute.viewitem

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.cyrilix.R
import com.cyrilix.superapp.view.dpToSp

/**
 * dataUsage maps linearly to the arc, for example 25 gives a quarter turn and the default 99 gives
 * 356.4 degrees.
 */
@Composable
fun CircularReservationTimer(
  size: Dp = 212.dp,
  time: String,
  indicatorThickness: Dp = 12.dp,
  dataUsage: Float = 99f // Value in percentage (0 to 100)
) {
  // The white 1dp border and the 2dp padding sit outside the dial's own size box, so the framed
  // component is slightly larger than size.
  Box(
    modifier =
    Modifier
      .border(
        width = 1.dp,
        color = colorResource(R.color.white),
        shape = CircleShape
      )
      .padding(2.dp)
  ) {
    Box(
      modifier = Modifier.size(size),
    ) {
      Box(
        modifier = Modifier.size(size),
        contentAlignment = Alignment.Center
      ) {
        val color = colorResource(id = R.color.root)
        val color2 = colorResource(id = R.color.booking_progress)
        Canvas(modifier = Modifier.size(size)) {
          drawCircle(
            color = Color.Transparent,
            radius = (size / 2f - indicatorThickness).toPx(),
            center = center
          )

          // Calculate the sweep angle based on the data usage percentage
          val sweepAngle = -dataUsage * 360 / 100

          // Save the current canvas size
          val canvasSize = drawContext.size

          // Rotate the canvas by 270 degrees to start drawing from the top
          drawContext.canvas.save()
          // Rotating by 270 degrees about the centre moves angle 0 from three o'clock to twelve
          // o'clock, and the gradient below is drawn in the same rotated frame.
          drawContext.transform.rotate(270f, center)
          // The stops are measured clockwise from the rotated zero, so a point on the arc 5
          // degrees left of the top sits near 0.99 and gets root. Moving counterclockwise, the
          // colour stays root down to 0.7, then blends into booking_progress by 0.05.
          val gradientBrush = Brush.sweepGradient(
            colorStops = arrayOf(
              0.05f to color2,
              0.7f to color,
              1f to color,
            ),
            center = center,
          )
          // Round caps extend each arc end by half the thickness.
          val style = Stroke(width = indicatorThickness.toPx(), cap = StrokeCap.Round)

          // Create an arc from the top to the calculated sweep angle
          drawArc(
            brush = gradientBrush,
            startAngle = -5f,
            sweepAngle = sweepAngle,
            useCenter = false,
            topLeft = Offset(indicatorThickness.toPx() / 2, indicatorThickness.toPx() / 2),
            size = Size(
              width = (size - indicatorThickness).toPx(),
              height = (size - indicatorThickness).toPx()
            ),
            style = style,
          )

          // Restore the original canvas size
          drawContext.canvas.restore()
          drawContext.size = canvasSize
        }

        DisplayText(time)
      }
      Spacer(modifier = Modifier.height(32.dp))

    }
  }

}

@Composable
private fun DisplayText(time: String) {
  // Filling the parent Box and centring both ways places the label in the middle of the ring.
  Column(
    modifier = Modifier
      .fillMaxSize()
      .padding(12.dp),
    verticalArrangement = Arrangement.Center,
    horizontalAlignment = Alignment.CenterHorizontally
  ) {
    Text(
      text = time,
      modifier = Modifier,
      color = Color.Gray,
      fontSize = 35.dp.dpToSp(),
      fontWeight = FontWeight.Bold,
      textAlign = TextAlign.Center
    )

  }
}
