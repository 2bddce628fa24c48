/*
 * Draws an interactive top-down car diagram on a Compose Canvas and turns taps on its four seats
 * into callbacks. Every shape is written in a 164×361 reference box and multiplied by one scale
 * factor, so the same numbers serve both drawing and hit testing. Wheel and seat outlines are
 * built once as remembered paths, and each one is turned into a pixel Region that the tap handler
 * queries. Drawing runs in a fixed back-to-front order (front wheels, hatches, rear wheels, seats,
 * seat-front detail, body outline), so later layers cover earlier ones where they overlap. The
 * caller owns all state: colors, hatch flags and the highlighted seat index come in as parameters,
 * and the view only reports seat taps through the listeners.
 */
package com.cyrilix.superapp.view

import android.content.Context
import android.graphics.Path
import android.graphics.Region
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.AndroidPath
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.asComposePath
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Each recomposition redraws from the given parameters, and tap results leave only through the
 * four seat listeners. stateClick is compared against 0 to 3 for the glow, so null or any other
 * value leaves every seat without it. leftHatch and rightHatch each choose between a closed angle
 * of 0 and an open angle of 50 degrees outward.
 */
@Composable
fun CarSchemeView(
    context: Context,
    stateClick: Int?,
    leftHatch: Boolean,
    rightHatch: Boolean,
    wheel: Color,
    hatch: Color,
    flSeat: Color,
    frSeat: Color,
    rlSeat: Color,
    rrSeat: Color,
    flSeatListener: () -> Unit,
    frSeatListener: () -> Unit,
    rlSeatListener: () -> Unit,
    rrSeatListener: () -> Unit
) {
    // Size of the coordinate box that every path literal below is written in; the body outline's
    // points reach x 162.88 and y 360, just inside it.
    val referenceWidth = 164f
    val referenceHeight = 361f
    // Applied as start padding ahead of size(), so it adds 3 dp of space beside the canvas instead
    // of shrinking it: the layout is 203 dp wide while the drawing area stays 200×420 dp.
    val paddingTopCompensation = 3.dp
    // Target canvas size in dp. Because 200/164 ≈ 1.220 is larger than 420/361 ≈ 1.163, the height
    // ratio always wins the min below at any density, so the scaled drawing is about 190.8 dp wide
    // and leaves roughly 9 dp empty on the right.
    val schemeWidth = 200f
    // Worked scale at density 3: 200 dp is 600 px and 600/164 ≈ 3.66; 420 dp is 1260 px and
    // 1260/361 ≈ 3.49. The min gives 3.49 px per reference unit, so a reference y of 104.5 lands
    // at about 365 px.
    val schemeHeight = 420f
    // Scale the reference drawing so that it fits into the scheme size
    val scale = kotlin.math.min(
        dpToPx(schemeWidth.dp) / referenceWidth,
        dpToPx(schemeHeight.dp) / referenceHeight
    )
    // Each shape below is remembered without keys, so its pixel coordinates are fixed with the
    // scale of the first composition and reused on every redraw and by the matching Region.
    val pathUpperLeftWheel = remember {
        AndroidPath().apply {
            // Rounded rectangle spanning x 8 to 32 and y 55.5 to 104.5 in reference units, 24 wide
            // and 49 tall. Straight edges stop 6 units short of each corner, and a quadratic curve
            // whose control point is the sharp corner joins them, which gives a 6-unit corner
            // radius.
            moveTo(14f * scale, 55.5f * scale)
            lineTo(26f * scale, 55.5f * scale)
            quadraticBezierTo(32f * scale, 55.5f * scale, 32f * scale, 61.5f * scale)
            lineTo(32f * scale, 98.5f * scale)
            quadraticBezierTo(32f * scale, 104.5f * scale, 26f * scale, 104.5f * scale)
            lineTo(14f * scale, 104.5f * scale)
            quadraticBezierTo(8f * scale, 104.5f * scale, 8f * scale, 98.5f * scale)
            lineTo(8f * scale, 61.5f * scale)
            quadraticBezierTo(8f * scale, 55.5f * scale, 14f * scale, 55.5f * scale)
        }
    }

    // Mirror of the upper-left wheel across the 164-unit width: x 132 to 156, with the same y
    // range of 55.5 to 104.5.
    val pathUpperRightWheel = remember {
        AndroidPath().apply {
            moveTo(138f * scale, 55.5f * scale)
            lineTo(150f * scale, 55.5f * scale)
            quadraticBezierTo(156f * scale, 55.5f * scale, 156f * scale, 61.5f * scale)
            lineTo(156f * scale, 98.5f * scale)
            quadraticBezierTo(156f * scale, 104.5f * scale, 150f * scale, 104.5f * scale)
            lineTo(138f * scale, 104.5f * scale)
            quadraticBezierTo(132f * scale, 104.5f * scale, 132f * scale, 98.5f * scale)
            lineTo(132f * scale, 61.5f * scale)
            quadraticBezierTo(132f * scale, 55.5f * scale, 138f * scale, 55.5f * scale)
        }
    }

    // Rear wheel at x 133 to 157 and y 283.5 to 332.5, one unit further right than the front-right
    // wheel and the same 24×49 size.
    val pathLowerRightWheel = remember {
        AndroidPath().apply {
            moveTo(139f * scale, 283.5f * scale)
            lineTo(151f * scale, 283.5f * scale)
            quadraticBezierTo(157f * scale, 283.5f * scale, 157f * scale, 289.5f * scale)
            lineTo(157f * scale, 326.5f * scale)
            quadraticBezierTo(157f * scale, 332.5f * scale, 151f * scale, 332.5f * scale)
            lineTo(139f * scale, 332.5f * scale)
            quadraticBezierTo(133f * scale, 332.5f * scale, 133f * scale, 326.5f * scale)
            lineTo(133f * scale, 289.5f * scale)
            quadraticBezierTo(133f * scale, 283.5f * scale, 139f * scale, 283.5f * scale)
        }
    }

    // Rear-left wheel at x 9 to 33 and y 283.5 to 332.5. It overlaps the left hatch rectangle (x
    // 13 to 17, y 280 to 299), which matters for the draw order below.
    val pathLowerLeftWheel = remember {
        AndroidPath().apply {
            moveTo(15f * scale, 283.5f * scale)
            lineTo(27f * scale, 283.5f * scale)
            quadraticBezierTo(33f * scale, 283.5f * scale, 33f * scale, 289.5f * scale)
            lineTo(33f * scale, 326.5f * scale)
            quadraticBezierTo(33f * scale, 332.5f * scale, 27f * scale, 332.5f * scale)
            lineTo(15f * scale, 332.5f * scale)
            quadraticBezierTo(9f * scale, 332.5f * scale, 9f * scale, 326.5f * scale)
            lineTo(9f * scale, 289.5f * scale)
            quadraticBezierTo(9f * scale, 283.5f * scale, 15f * scale, 283.5f * scale)
        }
    }

    // Front-left seat as a closed outline of four cubic curves that starts and ends at (72.66,
    // 189.68). Its end points run from about x 32 to 75 and y 150 to 190, and the top curve bulges
    // up to about y 144.5 at its middle.
    val pathUpperLeftSeat = remember {
        AndroidPath().apply {
            moveTo(72.66f * scale, 189.68f * scale)
            cubicTo(76.16f * scale, 186.07f * scale, 76.66f * scale, 154.68f * scale, 75.16f * scale, 150.68f * scale)
            cubicTo(71.78f * scale, 141.68f * scale, 35.16f * scale, 142.77f * scale, 32.16f * scale, 152.27f * scale)
            cubicTo(29.5f * scale, 167.46f * scale, 31.66f * scale, 180.59f * scale, 36.16f * scale, 189.68f * scale)
            cubicTo(37.15f * scale, 191.68f * scale, 71.16f * scale, 191.22f * scale, 72.66f * scale, 189.68f * scale)
        }
    }

    // Front-right seat, whose points mirror the front-left seat around x ≈ 83.08 (72.66 + 93.5 =
    // 75.16 + 91 = 166.16) but sit about 0.68 units higher, e.g. an end point of y 189 against
    // 189.68.
    val pathUpperRightSeat = remember {
        AndroidPath().apply {
            moveTo(93.5f * scale, 189f * scale)
            cubicTo(90f * scale, 185.4f * scale, 89.5f * scale, 154f * scale, 91f * scale, 150f * scale)
            cubicTo(94.38f * scale, 141f * scale, 131f * scale, 142.09f * scale, 134f * scale, 151.59f * scale)
            cubicTo(136.66f * scale, 166.78f * scale, 134.5f * scale, 179.91f * scale, 130f * scale, 189f * scale)
            cubicTo(129.01f * scale, 191f * scale, 95f * scale, 190.54f * scale, 93.5f * scale, 189f * scale)
        }
    }

    // Rear-left seat as one closed contour: a straight inner edge at x 78 from y 211.01 to 253.02,
    // a straight bottom from x 38.5 to 78 at y 253.02, and curves that close the outer side out to
    // x 25.5.
    val pathLowerLeftSeat = remember {
        AndroidPath().apply {
            moveTo(30f * scale, 249.52f * scale)
            cubicTo(35.09f * scale, 249.91f * scale, 37.01f * scale, 250.63f * scale, 38.5f * scale, 253.02f * scale)
            lineTo(78f * scale, 253.02f * scale)
            lineTo(78f * scale, 211.01f * scale)
            cubicTo(61.58f * scale, 210.94f * scale, 45.8f * scale, 211.32f * scale, 42.5f * scale, 212.02f * scale)
            cubicTo(35.5f * scale, 213.52f * scale, 27.6f * scale, 219.58f * scale, 25.5f * scale, 230.02f * scale)
            lineTo(25.5f * scale, 239.02f * scale)
            cubicTo(26.01f * scale, 245.71f * scale, 27.11f * scale, 247.84f * scale, 30f * scale, 249.52f * scale)
        }
    }

    // Mirror of the rear-left seat around x 82.5 (78 + 87 = 30 + 135 = 165): the inner edge is at
    // x 87 and the outer side reaches x 139.5.
    val pathLowerRightSeat = remember {
        AndroidPath().apply {
            moveTo(135f * scale, 249.52f * scale)
            cubicTo(129.91f * scale, 249.91f * scale, 127.99f * scale, 250.63f * scale, 126.5f * scale, 253.02f * scale)
            lineTo(87f * scale, 253.02f * scale)
            lineTo(87f * scale, 211.01f * scale)
            cubicTo(103.42f * scale, 210.94f * scale, 119.2f * scale, 211.32f * scale, 122.5f * scale, 212.02f * scale)
            cubicTo(129.5f * scale, 213.52f * scale, 137.4f * scale, 219.58f * scale, 139.5f * scale, 230.02f * scale)
            lineTo(139.5f * scale, 239.02f * scale)
            cubicTo(138.99f * scale, 245.71f * scale, 137.89f * scale, 247.84f * scale, 135f * scale, 249.52f * scale)
        }
    }

    // Region.setPath turns the scaled path into integer pixel coverage clipped to the 0..10000
    // rectangle. The scaled drawing stays far inside that rectangle: 361 units at density 4 (scale
    // ≈ 4.65) reach only about 1680 px. Because the region is built from the same remembered path
    // that is drawn, the hit area matches the painted shape.
    val regionUpperLeftWheel = remember {
        Region().apply {
            setPath(pathUpperLeftWheel.internalPath, Region(0, 0, 10000, 10000))
        }
    }

    val regionUpperRightWheel = remember {
        Region().apply {
            setPath(pathUpperRightWheel.internalPath, Region(0, 0, 10000, 10000))
        }
    }

    val regionLowerRightWheel = remember {
        Region().apply {
            setPath(pathLowerRightWheel.internalPath, Region(0, 0, 10000, 10000))
        }
    }

    val regionLowerLeftWheel = remember {
        Region().apply {
            setPath(pathLowerLeftWheel.internalPath, Region(0, 0, 10000, 10000))
        }
    }

    // Seat regions are what the tap handler maps to listeners. A tap counts only inside the filled
    // seat outline, not its bounding box, because the test is point-in-region.
    val regionUpperLeftSeat = remember {
        Region().apply {
            setPath(pathUpperLeftSeat.internalPath, Region(0, 0, 10000, 10000))
        }
    }

    val regionUpperRightSeat = remember {
        Region().apply {
            setPath(pathUpperRightSeat.internalPath, Region(0, 0, 10000, 10000))
        }
    }

    val regionLowerLeftSeat = remember {
        Region().apply {
            setPath(pathLowerLeftSeat.internalPath, Region(0, 0, 10000, 10000))
        }
    }

    val regionLowerRightSeat = remember {
        Region().apply {
            setPath(pathLowerRightSeat.internalPath, Region(0, 0, 10000, 10000))
        }
    }

    // Modifier order lines up the coordinates: pointerInput and the Canvas drawing both sit inside
    // the padding and size. A tap offset and a path coordinate therefore share the same origin at
    // the canvas's top-left corner and can be compared directly against the regions.
    Canvas(modifier = Modifier
        .padding(start = paddingTopCompensation)
        .size(schemeWidth.dp, schemeHeight.dp)
        .pointerInput(Unit) {
            // Keyed on Unit, so this gesture coroutine starts once and keeps the listener lambdas
            // and regions it captured in the first composition.
            detectTapGestures(
                onTap = { offset ->
                    val x = offset.x.toInt()
                    val y = offset.y.toInt()
                    when {
                        // taps on the wheels are not handled
                        regionUpperLeftWheel.contains(x, y) || regionUpperRightWheel.contains(x, y) ||
                            regionLowerRightWheel.contains(x, y) || regionLowerLeftWheel.contains(x, y) -> Unit
                        // Branches are tried top to bottom and the first hit wins. The wheel
                        // branch only absorbs taps with Unit, a tap outside every region matches
                        // no branch and does nothing, and at most one listener fires per tap.
                        regionUpperLeftSeat.contains(x, y) -> flSeatListener()
                        regionUpperRightSeat.contains(x, y) -> frSeatListener()
                        regionLowerLeftSeat.contains(x, y) -> rlSeatListener()
                        // The four seat outlines are far apart (front seats end near x 76.7 and
                        // start at 89.5, and the rear seats begin below y 210), so the order of
                        // the seat branches does not change which listener a tap reaches.
                        regionLowerRightSeat.contains(x, y) -> rrSeatListener()
                    }
                }
            )
        }) {
        // Front wheels are filled first with the shared wheel color, and everything drawn
        // afterwards paints over them.
        drawPath(path = pathUpperLeftWheel.internalPath.asComposePath(), color = wheel)
        drawPath(path = pathUpperRightWheel.internalPath.asComposePath(), color = wheel)

        // Positive degrees turn clockwise on screen because y grows downward, so 50 swings the
        // hatch's lower end outward to the left. Worked: the point (15, 299) is (−1, 19) from the
        // pivot, and rotating it by 50° gives about (−15.2, 11.4), so it lands near (0.8, 291.4).
        val leftHatchAngle = if (leftHatch) 50f else 0f
        // Pivot on the hatch's top edge, one unit right of its centre line x 15, so the top stays
        // roughly in place while the lower end moves.
        val leftHatchPivot = Offset(16f * scale, 280f * scale)
        rotate(degrees = leftHatchAngle, pivot = leftHatchPivot) {
            // Built fresh on every draw with the framework Path API (quadTo rather than
            // quadraticBezierTo): a 4×19-unit rounded rectangle from x 13 to 17 and y 280 to 299
            // with 2-unit corners. It has no Region, so a tap on it reaches no listener; where it
            // lies over the rear wheel, the wheel branch absorbs the tap.
            drawPath(path = Path().apply {
                moveTo(15f * scale, 280f * scale)
                lineTo(15f * scale, 280f * scale)
                quadTo(17f * scale, 280f * scale, 17f * scale, 282f * scale)
                lineTo(17f * scale, 297f * scale)
                quadTo(17f * scale, 299f * scale, 15f * scale, 299f * scale)
                lineTo(15f * scale, 299f * scale)
                quadTo(13f * scale, 299f * scale, 13f * scale, 297f * scale)
                lineTo(13f * scale, 282f * scale)
                quadTo(13f * scale, 280f * scale, 15f * scale, 280f * scale)
            }.asComposePath(), color = hatch)
        }

        // Mirror of the left hatch: −50 degrees turns counter-clockwise and swings the lower end
        // to the right. Worked: (150, 299) is (1, 19) from the pivot and ends near (164.2, 291.4),
        // at the right edge of the 164-unit box.
        val rightHatchAngle = if (rightHatch) -50f else 0f
        // Pivot one unit left of this hatch's centre line x 150, mirroring the left pivot at 16.
        val rightHatchPivot = Offset(149f * scale, 280f * scale)
        rotate(degrees = rightHatchAngle, pivot = rightHatchPivot) {
            drawPath(path = Path().apply {
                moveTo(150f * scale, 280f * scale)
                lineTo(150f * scale, 280f * scale)
                quadTo(148f * scale, 280f * scale, 148f * scale, 282f * scale)
                lineTo(148f * scale, 297f * scale)
                quadTo(148f * scale, 299f * scale, 150f * scale, 299f * scale)
                lineTo(150f * scale, 299f * scale)
                quadTo(152f * scale, 299f * scale, 152f * scale, 297f * scale)
                lineTo(152f * scale, 282f * scale)
                quadTo(152f * scale, 280f * scale, 150f * scale, 280f * scale)
            }.asComposePath(), color = hatch)
        }

        // Rear wheels are drawn after the hatches. Where a closed hatch overlaps a rear wheel (y
        // 283.5 to 299), the wheel covers it and only the hatch's top few units show. An opened
        // hatch swings partly clear of the wheel, e.g. the left hatch's tip moves to x ≈ 0.8, left
        // of the wheel's x 9.
        drawPath(path = pathLowerRightWheel.internalPath.asComposePath(), color = wheel)
        drawPath(path = pathLowerLeftWheel.internalPath.asComposePath(), color = wheel)

        // stateClick selects the highlighted seat: 0 front left, 1 front right, 2 rear left, 3 rear right
        val flSeatPaint = Paint().asFrameworkPaint().apply {
            // Seats are drawn with a framework Paint on the native canvas because the glow relies
            // on setShadowLayer, which the Compose drawPath calls above have no parameter for.
            isAntiAlias = true
            // Alpha is forced to 1, so any transparency in the seat color passed in is dropped and
            // the seat always paints opaque.
            color = flSeat.copy(alpha = 1.0f).toArgb()
            style = android.graphics.Paint.Style.FILL
            // Glow only for the selected seat: a shadow of radius 26 with zero offset, in the
            // seat's own opaque color, spreads evenly around the outline. The radius is in pixels
            // and does not follow scale, so the glow looks relatively wider on low-density
            // screens.
            if (stateClick == 0) setShadowLayer(26f, 0f, 0f, flSeat.copy(alpha = 1.0f).toArgb())
        }
        // Draws the framework path object itself, the same one the front-left Region was built
        // from, so the glowing shape and the tap area coincide.
        drawContext.canvas.nativeCanvas.drawPath(pathUpperLeftSeat.internalPath, flSeatPaint)

        val frSeatPaint = Paint().asFrameworkPaint().apply {
            isAntiAlias = true
            color = frSeat.copy(alpha = 1.0f).toArgb()
            style = android.graphics.Paint.Style.FILL
            // Index 1 selects this seat; the four checks each compare against a different
            // constant, so at most one seat glows at a time.
            if (stateClick == 1) setShadowLayer(26f, 0f, 0f, frSeat.copy(alpha = 1.0f).toArgb())
        }
        drawContext.canvas.nativeCanvas.drawPath(pathUpperRightSeat.internalPath, frSeatPaint)

        val rlSeatPaint = Paint().asFrameworkPaint().apply {
            isAntiAlias = true
            color = rlSeat.copy(alpha = 1.0f).toArgb()
            style = android.graphics.Paint.Style.FILL
            if (stateClick == 2) setShadowLayer(26f, 0f, 0f, rlSeat.copy(alpha = 1.0f).toArgb())
        }
        drawContext.canvas.nativeCanvas.drawPath(pathLowerLeftSeat.internalPath, rlSeatPaint)

        val rrSeatPaint = Paint().asFrameworkPaint().apply {
            isAntiAlias = true
            color = rrSeat.copy(alpha = 1.0f).toArgb()
            style = android.graphics.Paint.Style.FILL
            if (stateClick == 3) setShadowLayer(26f, 0f, 0f, rrSeat.copy(alpha = 1.0f).toArgb())
        }
        drawContext.canvas.nativeCanvas.drawPath(pathLowerRightSeat.internalPath, rrSeatPaint)

        // Detail in front of the front left seat
        drawPath(
            path = Path().apply {
                // Ornament built from many small subpaths, each started by moveTo and filled in
                // one fixed opaque color with the default fill style. It spans roughly x 36.7 to
                // 69.7 and y 132.5 to 149.5, overlapping the top of the front-left seat, which it
                // covers because it is drawn after the seats.
                moveTo(41.37f * scale, 143.05f * scale)
                lineTo(42.96f * scale, 141.12f * scale)
                lineTo(42.96f * scale, 141.12f * scale)
                lineTo(41.37f * scale, 143.05f * scale)

                moveTo(40.21f * scale, 141.13f * scale)
                lineTo(37.71f * scale, 141.05f * scale)
                lineTo(37.7f * scale, 141.15f * scale)
                lineTo(37.71f * scale, 141.25f * scale)
                lineTo(40.21f * scale, 141.13f * scale)

                moveTo(44.52f * scale, 144.69f * scale)
                lineTo(45.35f * scale, 142.34f * scale)
                lineTo(45.35f * scale, 142.34f * scale)
                lineTo(44.52f * scale, 144.69f * scale)

                moveTo(62.14f * scale, 144.05f * scale)
                lineTo(63.15f * scale, 146.34f * scale)
                lineTo(62.14f * scale, 144.05f * scale)

                moveTo(65.16f * scale, 142.18f * scale)
                lineTo(66.89f * scale, 143.99f * scale)
                lineTo(66.89f * scale, 143.99f * scale)
                lineTo(65.16f * scale, 142.18f * scale)

                moveTo(65.17f * scale, 138.59f * scale)
                lineTo(66.69f * scale, 136.61f * scale)
                lineTo(66.69f * scale, 136.61f * scale)
                lineTo(65.17f * scale, 138.59f * scale)

                moveTo(62.26f * scale, 137.22f * scale)
                lineTo(61.52f * scale, 139.61f * scale)
                lineTo(62.26f * scale, 137.22f * scale)

                moveTo(53.2f * scale, 136.03f * scale)
                lineTo(53.2f * scale, 133.53f * scale)
                lineTo(53.2f * scale, 136.03f * scale)

                moveTo(44.15f * scale, 137.34f * scale)
                lineTo(43.3f * scale, 134.99f * scale)
                lineTo(43.3f * scale, 134.99f * scale)
                lineTo(44.15f * scale, 137.34f * scale)

                moveTo(65.78f * scale, 137.8f * scale)
                lineTo(64.26f * scale, 139.79f * scale)
                lineTo(64.26f * scale, 139.79f * scale)
                lineTo(65.78f * scale, 137.8f * scale)

                moveTo(65.85f * scale, 142.9f * scale)
                lineTo(64.13f * scale, 141.1f * scale)
                lineTo(64.13f * scale, 141.1f * scale)
                lineTo(65.85f * scale, 142.9f * scale)

                moveTo(62.54f * scale, 144.97f * scale)
                lineTo(61.54f * scale, 142.67f * scale)
                lineTo(62.54f * scale, 144.97f * scale)

                moveTo(44.19f * scale, 145.64f * scale)
                lineTo(45.02f * scale, 143.28f * scale)
                lineTo(45.02f * scale, 143.28f * scale)
                lineTo(44.19f * scale, 145.64f * scale)

                moveTo(40.74f * scale, 143.82f * scale)
                lineTo(39.15f * scale, 145.75f * scale)
                lineTo(39.15f * scale, 145.75f * scale)
                lineTo(40.74f * scale, 143.82f * scale)

                moveTo(39.21f * scale, 141.16f * scale)
                lineTo(36.71f * scale, 141.25f * scale)
                lineTo(36.71f * scale, 141.25f * scale)
                lineTo(39.21f * scale, 141.16f * scale)

                moveTo(39.21f * scale, 141.14f * scale)
                lineTo(36.71f * scale, 141.07f * scale)
                lineTo(36.7f * scale, 141.15f * scale)
                lineTo(36.71f * scale, 141.23f * scale)
                lineTo(39.21f * scale, 141.14f * scale)

                moveTo(39.21f * scale, 141.12f * scale)
                lineTo(41.71f * scale, 141.19f * scale)
                lineTo(41.71f * scale, 141.19f * scale)
                lineTo(39.21f * scale, 141.12f * scale)

                moveTo(43.81f * scale, 136.4f * scale)
                lineTo(44.66f * scale, 138.75f * scale)
                lineTo(43.81f * scale, 136.4f * scale)

                moveTo(53.2f * scale, 135.03f * scale)
                lineTo(53.2f * scale, 137.53f * scale)
                lineTo(53.2f * scale, 135.03f * scale)

                moveTo(62.56f * scale, 136.27f * scale)
                lineTo(63.31f * scale, 133.88f * scale)
                lineTo(62.56f * scale, 136.27f * scale)

                // Each subpath from here pairs an outer curve with an inner curve about 5 units
                // away, joined by straight lines; e.g. at x 53.2 one subpath runs from y 133.53 to
                // 138.53. Filling them therefore yields a band about 5 units thick.
                moveTo(42.96f * scale, 141.12f * scale)
                cubicTo(42.75f * scale, 140.94f * scale, 42.67f * scale, 140.83f * scale, 42.66f * scale, 140.81f * scale)
                cubicTo(42.65f * scale, 140.8f * scale, 42.66f * scale, 140.82f * scale, 42.68f * scale, 140.86f * scale)
                cubicTo(42.69f * scale, 140.9f * scale, 42.7f * scale, 140.96f * scale, 42.7f * scale, 141.02f * scale)
                lineTo(37.71f * scale, 141.25f * scale)
                cubicTo(37.78f * scale, 142.87f * scale, 38.73f * scale, 144.11f * scale, 39.79f * scale, 144.98f * scale)
                lineTo(42.96f * scale, 141.12f * scale)

                moveTo(45.35f * scale, 142.34f * scale)
                cubicTo(44.21f * scale, 141.93f * scale, 43.42f * scale, 141.5f * scale, 42.96f * scale, 141.12f * scale)
                lineTo(39.79f * scale, 144.98f * scale)
                cubicTo(40.85f * scale, 145.86f * scale, 42.24f * scale, 146.54f * scale, 43.69f * scale, 147.05f * scale)
                lineTo(45.35f * scale, 142.34f * scale)

                moveTo(53.3f * scale, 143.48f * scale)
                cubicTo(50.65f * scale, 143.58f * scale, 47.63f * scale, 143.14f * scale, 45.35f * scale, 142.34f * scale)
                lineTo(43.69f * scale, 147.05f * scale)
                cubicTo(46.61f * scale, 148.08f * scale, 50.26f * scale, 148.59f * scale, 53.48f * scale, 148.48f * scale)
                lineTo(53.3f * scale, 143.48f * scale)

                moveTo(61.14f * scale, 141.76f * scale)
                cubicTo(58.93f * scale, 142.72f * scale, 55.95f * scale, 143.38f * scale, 53.3f * scale, 143.48f * scale)
                lineTo(53.48f * scale, 148.48f * scale)
                cubicTo(56.71f * scale, 148.36f * scale, 60.31f * scale, 147.58f * scale, 63.15f * scale, 146.34f * scale)
                lineTo(61.14f * scale, 141.76f * scale)

                moveTo(63.44f * scale, 140.37f * scale)
                cubicTo(63.01f * scale, 140.78f * scale, 62.26f * scale, 141.27f * scale, 61.14f * scale, 141.76f * scale)
                lineTo(63.15f * scale, 146.34f * scale)
                cubicTo(64.56f * scale, 145.72f * scale, 65.89f * scale, 144.94f * scale, 66.89f * scale, 143.99f * scale)
                lineTo(63.44f * scale, 140.37f * scale)

                moveTo(63.69f * scale, 140.26f * scale)
                cubicTo(63.69f * scale, 140.19f * scale, 63.7f * scale, 140.13f * scale, 63.71f * scale, 140.09f * scale)
                cubicTo(63.72f * scale, 140.05f * scale, 63.73f * scale, 140.03f * scale, 63.72f * scale, 140.04f * scale)
                cubicTo(63.71f * scale, 140.06f * scale, 63.64f * scale, 140.18f * scale, 63.44f * scale, 140.37f * scale)
                lineTo(66.89f * scale, 143.99f * scale)
                cubicTo(67.89f * scale, 143.04f * scale, 68.75f * scale, 141.71f * scale, 68.69f * scale, 140.07f * scale)
                lineTo(63.69f * scale, 140.26f * scale)

                moveTo(63.66f * scale, 140.58f * scale)
                cubicTo(63.83f * scale, 140.71f * scale, 63.85f * scale, 140.77f * scale, 63.82f * scale, 140.72f * scale)
                cubicTo(63.8f * scale, 140.69f * scale, 63.77f * scale, 140.63f * scale, 63.74f * scale, 140.55f * scale)
                cubicTo(63.71f * scale, 140.46f * scale, 63.69f * scale, 140.37f * scale, 63.69f * scale, 140.26f * scale)
                lineTo(68.69f * scale, 140.07f * scale)
                cubicTo(68.63f * scale, 138.52f * scale, 67.69f * scale, 137.37f * scale, 66.69f * scale, 136.61f * scale)
                lineTo(63.66f * scale, 140.58f * scale)

                moveTo(61.52f * scale, 139.61f * scale)
                cubicTo(62.61f * scale, 139.95f * scale, 63.3f * scale, 140.31f * scale, 63.66f * scale, 140.58f * scale)
                lineTo(66.69f * scale, 136.61f * scale)
                cubicTo(65.68f * scale, 135.84f * scale, 64.38f * scale, 135.27f * scale, 63.01f * scale, 134.84f * scale)
                lineTo(61.52f * scale, 139.61f * scale)

                moveTo(53.2f * scale, 138.53f * scale)
                cubicTo(56.33f * scale, 138.53f * scale, 59.36f * scale, 138.93f * scale, 61.52f * scale, 139.61f * scale)
                lineTo(63.01f * scale, 134.84f * scale)
                cubicTo(60.24f * scale, 133.97f * scale, 56.68f * scale, 133.53f * scale, 53.2f * scale, 133.53f * scale)
                lineTo(53.2f * scale, 138.53f * scale)

                moveTo(45f * scale, 139.69f * scale)
                cubicTo(47.08f * scale, 138.94f * scale, 50.05f * scale, 138.53f * scale, 53.2f * scale, 138.53f * scale)
                lineTo(53.2f * scale, 133.53f * scale)
                cubicTo(49.72f * scale, 133.53f * scale, 46.12f * scale, 133.97f * scale, 43.3f * scale, 134.99f * scale)
                lineTo(45f * scale, 139.69f * scale)

                moveTo(42.7f * scale, 141.22f * scale)
                cubicTo(42.71f * scale, 141.2f * scale, 42.69f * scale, 141.07f * scale, 42.99f * scale, 140.79f * scale)
                cubicTo(43.32f * scale, 140.47f * scale, 43.95f * scale, 140.08f * scale, 45f * scale, 139.69f * scale)
                lineTo(43.3f * scale, 134.99f * scale)
                cubicTo(40.65f * scale, 135.96f * scale, 37.82f * scale, 137.79f * scale, 37.71f * scale, 141.05f * scale)
                lineTo(42.7f * scale, 141.22f * scale)

                // Subpaths from here trace the same band shifted by about one unit, e.g. at x 53.2
                // the edge runs from y 132.53 to 137.53 instead of 133.53 to 138.53, so the two
                // filled bands overlap.
                moveTo(69.69f * scale, 140.04f * scale)
                cubicTo(69.61f * scale, 138.06f * scale, 68.42f * scale, 136.67f * scale, 67.3f * scale, 135.81f * scale)
                lineTo(64.26f * scale, 139.79f * scale)
                cubicTo(64.5f * scale, 139.97f * scale, 64.61f * scale, 140.11f * scale, 64.66f * scale, 140.19f * scale)
                cubicTo(64.7f * scale, 140.25f * scale, 64.69f * scale, 140.25f * scale, 64.69f * scale, 140.22f * scale)
                lineTo(69.69f * scale, 140.04f * scale)

                moveTo(67.58f * scale, 144.71f * scale)
                cubicTo(68.69f * scale, 143.66f * scale, 69.76f * scale, 142.07f * scale, 69.69f * scale, 140.04f * scale)
                lineTo(64.69f * scale, 140.22f * scale)
                cubicTo(64.69f * scale, 140.28f * scale, 64.68f * scale, 140.57f * scale, 64.13f * scale, 141.1f * scale)
                lineTo(67.58f * scale, 144.71f * scale)

                moveTo(63.55f * scale, 147.26f * scale)
                cubicTo(65.02f * scale, 146.61f * scale, 66.46f * scale, 145.78f * scale, 67.58f * scale, 144.71f * scale)
                lineTo(64.13f * scale, 141.1f * scale)
                cubicTo(63.59f * scale, 141.61f * scale, 62.72f * scale, 142.16f * scale, 61.54f * scale, 142.67f * scale)
                lineTo(63.55f * scale, 147.26f * scale)

                moveTo(53.52f * scale, 149.47f * scale)
                cubicTo(56.86f * scale, 149.35f * scale, 60.59f * scale, 148.55f * scale, 63.55f * scale, 147.26f * scale)
                lineTo(61.54f * scale, 142.67f * scale)
                cubicTo(59.21f * scale, 143.69f * scale, 56.11f * scale, 144.38f * scale, 53.34f * scale, 144.48f * scale)
                lineTo(53.52f * scale, 149.47f * scale)

                moveTo(43.36f * scale, 148f * scale)
                cubicTo(46.41f * scale, 149.07f * scale, 50.18f * scale, 149.6f * scale, 53.52f * scale, 149.47f * scale)
                lineTo(53.34f * scale, 144.48f * scale)
                cubicTo(50.57f * scale, 144.58f * scale, 47.43f * scale, 144.13f * scale, 45.02f * scale, 143.28f * scale)
                lineTo(43.36f * scale, 148f * scale)

                moveTo(39.15f * scale, 145.75f * scale)
                cubicTo(40.34f * scale, 146.74f * scale, 41.84f * scale, 147.46f * scale, 43.36f * scale, 148f * scale)
                lineTo(45.02f * scale, 143.28f * scale)
                cubicTo(43.81f * scale, 142.85f * scale, 42.9f * scale, 142.37f * scale, 42.33f * scale, 141.9f * scale)
                lineTo(39.15f * scale, 145.75f * scale)

                moveTo(36.71f * scale, 141.25f * scale)
                cubicTo(36.78f * scale, 143.28f * scale, 37.97f * scale, 144.78f * scale, 39.15f * scale, 145.75f * scale)
                lineTo(42.33f * scale, 141.9f * scale)
                cubicTo(41.74f * scale, 141.41f * scale, 41.71f * scale, 141.12f * scale, 41.7f * scale, 141.06f * scale)
                lineTo(36.71f * scale, 141.25f * scale)

                moveTo(36.71f * scale, 141.23f * scale)
                lineTo(36.71f * scale, 141.25f * scale)
                lineTo(41.7f * scale, 141.06f * scale)
                lineTo(41.7f * scale, 141.05f * scale)
                lineTo(36.71f * scale, 141.23f * scale)

                moveTo(36.71f * scale, 141.06f * scale)
                lineTo(36.71f * scale, 141.07f * scale)
                lineTo(41.7f * scale, 141.21f * scale)
                lineTo(41.71f * scale, 141.19f * scale)
                lineTo(36.71f * scale, 141.06f * scale)

                moveTo(42.96f * scale, 134.05f * scale)
                cubicTo(40.25f * scale, 135.04f * scale, 36.82f * scale, 137.09f * scale, 36.71f * scale, 141.06f * scale)
                lineTo(41.71f * scale, 141.19f * scale)
                cubicTo(41.72f * scale, 140.84f * scale, 41.85f * scale, 140.49f * scale, 42.29f * scale, 140.07f * scale)
                cubicTo(42.78f * scale, 139.61f * scale, 43.57f * scale, 139.15f * scale, 44.66f * scale, 138.75f * scale)
                lineTo(42.96f * scale, 134.05f * scale)

                moveTo(53.2f * scale, 132.53f * scale)
                cubicTo(49.65f * scale, 132.53f * scale, 45.93f * scale, 132.98f * scale, 42.96f * scale, 134.05f * scale)
                lineTo(44.66f * scale, 138.75f * scale)
                cubicTo(46.89f * scale, 137.95f * scale, 49.98f * scale, 137.53f * scale, 53.2f * scale, 137.53f * scale)
                lineTo(53.2f * scale, 132.53f * scale)

                moveTo(63.31f * scale, 133.88f * scale)
                cubicTo(60.42f * scale, 132.98f * scale, 56.75f * scale, 132.53f * scale, 53.2f * scale, 132.53f * scale)
                lineTo(53.2f * scale, 137.53f * scale)
                cubicTo(56.4f * scale, 137.53f * scale, 59.54f * scale, 137.94f * scale, 61.81f * scale, 138.65f * scale)
                lineTo(63.31f * scale, 133.88f * scale)

                moveTo(67.3f * scale, 135.81f * scale)
                cubicTo(66.16f * scale, 134.95f * scale, 64.74f * scale, 134.33f * scale, 63.31f * scale, 133.88f * scale)
                lineTo(61.81f * scale, 138.65f * scale)
                cubicTo(62.96f * scale, 139.01f * scale, 63.77f * scale, 139.41f * scale, 64.26f * scale, 139.79f * scale)
                lineTo(67.3f * scale, 135.81f * scale)
            }.asComposePath(),
            color = Color(0xFF868686)
        )

        // Body outline
        drawPath(
            path = Path().apply {
                // Stroked 1 px wide: Stroke width is in pixels and is not multiplied by scale, so
                // the line stays one pixel thick at every density. Each moveTo starts a new
                // unconnected stroke, and these first two mirrored arcs run from the rear seats'
                // bottom corners near y 253 out toward the sides.
                moveTo(36.57f * scale, 253.15f * scale)
                cubicTo(30.04f * scale, 264.68f * scale, 24.09f * scale, 272.12f * scale, 17.1f * scale, 272.12f * scale)
                cubicTo(15.1f * scale, 271.62f * scale, 13.26f * scale, 268.93f * scale, 12.11f * scale, 262.14f * scale)

                moveTo(127.93f * scale, 253.15f * scale)
                cubicTo(134.46f * scale, 264.68f * scale, 140.41f * scale, 272.12f * scale, 147.4f * scale, 272.12f * scale)
                cubicTo(149.4f * scale, 271.62f * scale, 151.24f * scale, 268.93f * scale, 152.4f * scale, 262.14f * scale)

                // Two short diagonal strokes from the side walls inward, around the level of the
                // front seats' lower edge (y 187 to 199).
                moveTo(12.61f * scale, 187.24f * scale)
                lineTo(39.07f * scale, 199.22f * scale)

                moveTo(125.94f * scale, 198.72f * scale)
                lineTo(151.9f * scale, 188.24f * scale)

                // Longest open stroke: it starts at (35.57, 147.8), runs down the left inner side,
                // across the rear at y 360 and back up the right side to (128.43, 145.8). The next
                // subpath bridges those two end points with a single curve.
                moveTo(35.57f * scale, 147.8f * scale)
                cubicTo(39.26f * scale, 196.28f * scale, 38.71f * scale, 222.27f * scale, 35.57f * scale, 267.63f * scale)
                lineTo(31.58f * scale, 312.07f * scale)
                cubicTo(31.99f * scale, 337.76f * scale, 32.72f * scale, 339.95f * scale, 34.08f * scale, 343.02f * scale)
                cubicTo(36.11f * scale, 351.4f * scale, 42.62f * scale, 354.97f * scale, 60.54f * scale, 360f * scale)
                lineTo(106.47f * scale, 360f * scale)
                cubicTo(125.91f * scale, 353.55f * scale, 128.45f * scale, 350.51f * scale, 130.93f * scale, 343.02f * scale)
                cubicTo(134.42f * scale, 329.04f * scale, 133.78f * scale, 317.78f * scale, 131.93f * scale, 300.58f * scale)
                lineTo(127.93f * scale, 250.15f * scale)
                cubicTo(126.4f * scale, 232.46f * scale, 126.27f * scale, 218.29f * scale, 126.44f * scale, 190.74f * scale)
                lineTo(128.43f * scale, 145.8f * scale)

                moveTo(35.57f * scale, 147.8f * scale)
                cubicTo(53.55f * scale, 138.81f * scale, 122.44f * scale, 139.81f * scale, 128.43f * scale, 145.8f * scale)

                // Several strokes restart at shared points such as (35.57, 147.8) and (27.09,
                // 91.87) rather than continuing one contour, so a point can branch into more than
                // two lines.
                moveTo(35.57f * scale, 147.8f * scale)
                cubicTo(35.03f * scale, 142.7f * scale, 32.23f * scale, 136.27f * scale, 29.58f * scale, 116.84f * scale)
                cubicTo(29.58f * scale, 116.84f * scale, 27.89f * scale, 101.52f * scale, 27.09f * scale, 91.87f * scale)

                moveTo(128.43f * scale, 145.8f * scale)
                cubicTo(133.27f * scale, 131f * scale, 135.63f * scale, 120.77f * scale, 137.42f * scale, 89.38f * scale)

                moveTo(27.09f * scale, 91.87f * scale)
                cubicTo(26.53f * scale, 62.92f * scale, 26.66f * scale, 49.3f * scale, 28.58f * scale, 34.95f * scale)

                moveTo(27.09f * scale, 91.87f * scale)
                cubicTo(38.57f * scale, 73.4f * scale, 124.44f * scale, 72.4f * scale, 137.42f * scale, 90.38f * scale)
                cubicTo(139.1f * scale, 69.38f * scale, 139.39f * scale, 57.42f * scale, 135.92f * scale, 34.95f * scale)

                moveTo(47.06f * scale, 13.98f * scale)
                cubicTo(34.84f * scale, 48.99f * scale, 31.57f * scale, 64.74f * scale, 27.09f * scale, 91.37f * scale)

                moveTo(116.95f * scale, 12.98f * scale)
                cubicTo(126.59f * scale, 40.67f * scale, 131.15f * scale, 57.4f * scale, 137.42f * scale, 89.88f * scale)

                moveTo(20.6f * scale, 40.94f * scale)
                cubicTo(19.7f * scale, 34.32f * scale, 25.59f * scale, 24.97f * scale, 31.08f * scale, 19.97f * scale)
                cubicTo(36.57f * scale, 14.98f * scale, 40.07f * scale, 11.49f * scale, 47.06f * scale, 9.49f * scale)
                cubicTo(50.05f * scale, 9.22f * scale, 52.05f * scale, 9.49f * scale, 52.05f * scale, 11.49f * scale)

                moveTo(142.41f * scale, 41.03f * scale)
                cubicTo(143.31f * scale, 34.41f * scale, 137.42f * scale, 25.05f * scale, 131.93f * scale, 20.06f * scale)
                cubicTo(126.44f * scale, 15.07f * scale, 122.94f * scale, 11.57f * scale, 115.95f * scale, 9.58f * scale)
                cubicTo(112.95f * scale, 9.31f * scale, 110.96f * scale, 9.58f * scale, 110.96f * scale, 11.57f * scale)

                // Outer body contour as one subpath that ends where it starts. On screen it runs
                // clockwise from the left side at y 59.92, over the front between y 1 and about
                // 34, down the right side, across the rear at y 360 and back up the left. Two side
                // bulges near y 113 to 128 reach x 163.88 on the right and 0.13 on the left.
                moveTo(13.11f * scale, 59.92f * scale)
                cubicTo(13.28f * scale, 44.27f * scale, 14.71f * scale, 38.6f * scale, 18.1f * scale, 30.46f * scale)
                cubicTo(26.07f * scale, 20.3f * scale, 29.58f * scale, 15.98f * scale, 36.57f * scale, 10.99f * scale)
                cubicTo(43.56f * scale, 5.99f * scale, 48.85f * scale, 2.76f * scale, 61.03f * scale, 1f * scale)
                lineTo(104.97f * scale, 1f * scale)
                cubicTo(118.32f * scale, 2.43f * scale, 123.44f * scale, 6.49f * scale, 130.43f * scale, 13.48f * scale)
                cubicTo(137.42f * scale, 20.47f * scale, 149.15f * scale, 33.66f * scale, 149.9f * scale, 48.93f * scale)
                lineTo(151.9f * scale, 113.34f * scale)
                cubicTo(158.53f * scale, 116.68f * scale, 163.88f * scale, 122.83f * scale, 162.88f * scale, 125.83f * scale)
                cubicTo(161.88f * scale, 128.82f * scale, 158.02f * scale, 128.8f * scale, 151.9f * scale, 125.83f * scale)
                cubicTo(151.9f * scale, 125.83f * scale, 153.39f * scale, 297.09f * scale, 151.9f * scale, 303.58f * scale)
                cubicTo(150.4f * scale, 310.07f * scale, 148.52f * scale, 315.89f * scale, 148.4f * scale, 327.05f * scale)
                cubicTo(147.25f * scale, 340.42f * scale, 144.72f * scale, 344.71f * scale, 137.92f * scale, 348.52f * scale)
                cubicTo(128.17f * scale, 355.41f * scale, 120.16f * scale, 357.78f * scale, 102.47f * scale, 360f * scale)
                lineTo(59.04f * scale, 360f * scale)
                cubicTo(44.73f * scale, 358.22f * scale, 38.69f * scale, 356.14f * scale, 30.58f * scale, 351.01f * scale)
                cubicTo(21.19f * scale, 346.32f * scale, 18.41f * scale, 342.18f * scale, 17.1f * scale, 332.54f * scale)
                cubicTo(16.99f * scale, 318.28f * scale, 14.11f * scale, 308.07f * scale, 12.61f * scale, 303.58f * scale)
                cubicTo(11.11f * scale, 299.08f * scale, 13.11f * scale, 125.83f * scale, 13.11f * scale, 125.83f * scale)
                cubicTo(5.15f * scale, 128.33f * scale, 2.12f * scale, 128.32f * scale, 1.13f * scale, 124.33f * scale)
                cubicTo(0.13f * scale, 120.33f * scale, 5.18f * scale, 117.95f * scale, 13.11f * scale, 113.34f * scale)
                lineTo(13.11f * scale, 59.92f * scale)

                // Inner body contour, which also ends where it began at (46.56, 13.48) and runs
                // roughly parallel inside the outer one, with small steps near y 107 to 127 on
                // both sides.
                moveTo(46.56f * scale, 13.48f * scale)
                cubicTo(37.57f * scale, 18.48f * scale, 30.08f * scale, 29.46f * scale, 30.08f * scale, 29.46f * scale)
                cubicTo(26.63f * scale, 39.61f * scale, 24.67f * scale, 42.88f * scale, 21.1f * scale, 41.44f * scale)
                lineTo(17.1f * scale, 107.85f * scale)
                lineTo(17.1f * scale, 112.5f * scale)
                cubicTo(18.86f * scale, 111.96f * scale, 20f * scale, 113f * scale, 21.59f * scale, 113.84f * scale)
                lineTo(21.59f * scale, 107.85f * scale)
                cubicTo(24.42f * scale, 107.52f * scale, 25.04f * scale, 115.62f * scale, 26.59f * scale, 126.33f * scale)
                lineTo(19.6f * scale, 120.83f * scale)
                cubicTo(18.21f * scale, 122.92f * scale, 17.18f * scale, 124.26f * scale, 15.1f * scale, 125f * scale)
                lineTo(15.1f * scale, 189.24f * scale)
                lineTo(17.1f * scale, 269.13f * scale)
                cubicTo(19.57f * scale, 306.6f * scale, 20.12f * scale, 333.47f * scale, 27.09f * scale, 339.03f * scale)
                cubicTo(43.79f * scale, 351.56f * scale, 63.11f * scale, 352.74f * scale, 104.97f * scale, 350.51f * scale)
                cubicTo(130.01f * scale, 346.36f * scale, 139.52f * scale, 341.72f * scale, 142.91f * scale, 326.55f * scale)
                cubicTo(146.29f * scale, 299.02f * scale, 146.8f * scale, 280.3f * scale, 147.4f * scale, 246.16f * scale)
                lineTo(147.4f * scale, 124.33f * scale)
                lineTo(143.91f * scale, 120.83f * scale)
                lineTo(136.42f * scale, 126.33f * scale)
                cubicTo(138.37f * scale, 116.45f * scale, 139.27f * scale, 112.27f * scale, 140.41f * scale, 107.85f * scale)
                cubicTo(143.14f * scale, 107.12f * scale, 143.71f * scale, 108.88f * scale, 143.91f * scale, 113.84f * scale)
                lineTo(147.4f * scale, 113.84f * scale)
                cubicTo(146.5f * scale, 80.48f * scale, 141.91f * scale, 43.44f * scale, 141.91f * scale, 40.94f * scale)
                cubicTo(137.92f * scale, 38.45f * scale, 136.59f * scale, 32.95f * scale, 133.95f * scale, 29.46f * scale)
                cubicTo(126.68f * scale, 19.83f * scale, 119.71f * scale, 13.08f * scale, 114.95f * scale, 11.98f * scale)
                cubicTo(108.46f * scale, 10.49f * scale, 55.54f * scale, 8.49f * scale, 46.56f * scale, 13.48f * scale)
            }.asComposePath(),
            color = Color(0xFF818181), style = Stroke(width = 1f), blendMode = BlendMode.SrcOver
        )
    }
}

/**
 * Reads the density of the current composition, so it can only be called from a composable; at
 * density 2.5, 420 dp gives 1050 px. It is called once per axis above to derive the scale.
 */
@Composable
fun dpToPx(dp: Dp): Float = with(LocalDensity.current) { dp.toPx() }
