package com.cyrilix.screen

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.coreviewmodel.data.Sensors


@Composable
fun HorizontalProgressBar(
    foregroundIndicatorColor: Color = colorResource(R.color.root),
    foregroundIndicatorColor2: Color = colorResource(R.color.grey_progress),
    backgroundIndicatorColor: Color = colorResource(R.color.background_light),
    backgroundView: Color = colorResource(R.color.Fill_Primary),
    indicatorThickness: Dp = 16.dp,
    dataUsage: Float = 99f,
) {


    val roundCornerRadius = indicatorThickness  // Get round corner radius for given tick thickness
    val angleProgress = dataUsage  // Filled share of the bar, in percent
    // A stroke sits half outside its rect. With the defaults, 20 dp of padding minus the 8 dp
    // overhang leaves the bar just inside the 12 dp border, and the 20 px left shift also falls
    // within the padding.
    Box(
        Modifier
            .fillMaxWidth()
            .border(
                12.dp, backgroundView, RoundedCornerShape(roundCornerRadius * 2)
            )
            .padding(4.dp + indicatorThickness), contentAlignment = Alignment.CenterStart
    ) {
        // Its height equals the stroke width, so the bar fills the box vertically.
        Box(
            Modifier
                .fillMaxWidth()
                .height(indicatorThickness),
            contentAlignment = Alignment.TopStart,
        ) {
            // Both rects are strokes as wide as the canvas is tall, so each reads as a solid pill.
            // The fill starts 20 px left of the canvas and is 20 px wider, so its right edge lands
            // at share × width. For example, 50 % of 300 px gives a width of 170 px, from -20 to
            // 150. A share of 0 draws no fill. The gradient spans the whole canvas, so the end
            // colour only shows near 100 %.
            Canvas(modifier = Modifier.fillMaxSize(),
                onDraw = {
                    drawRoundRect(
                        backgroundIndicatorColor,
                        size = size,
                        cornerRadius = CornerRadius(roundCornerRadius.toPx(), roundCornerRadius.toPx()),
                        style = Stroke(width = indicatorThickness.toPx())
                    )
                    if (angleProgress != 0f) drawRoundRect(
                        brush = Brush.linearGradient(
                            colorStops = arrayOf(
                                0f to foregroundIndicatorColor,
                                1f to foregroundIndicatorColor2
                            ), start = Offset(0f, 0f), end = Offset(size.width, size.height)
                        ),
                        topLeft = Offset(-20f, 0f),
                        size = Size((angleProgress / 100) * size.width + 20f, size.height),
                        cornerRadius = CornerRadius(roundCornerRadius.toPx(), roundCornerRadius.toPx()),
                        style = Stroke(width = indicatorThickness.toPx())
                    )
                })

        }
    }
}


@Composable
fun renderSwitch(modifier: Modifier, title: String, icon: Int) {
    Row(
        modifier
            .border(1.dp, colorResource(R.color.grey), RoundedCornerShape(10.dp))
            .padding(start = 12.dp, top = 10.dp, end = 12.dp, bottom = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        // The weight makes the icon take the row's free width. Its size is 50 dp.
        Icon(
            painter = painterResource(icon),
            contentDescription = "",
            modifier = Modifier
                .size(50.dp)
                .weight(1f),
            tint = colorResource(R.color.Text_Primary)
        )

    }
}


@Composable
fun renderLights(modifier: Modifier, sensors: Sensors) {
    Row(
        modifier
            .border(1.dp, colorResource(R.color.grey), RoundedCornerShape(10.dp))
            .padding(start = 6.dp, top = 14.dp, end = 6.dp, bottom = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        // High beam picks the far-lights drawable. Either beam being on tints it with the root
        // colour, otherwise grey. Null counts as off.
        Icon(
            painter = painterResource(
                if (sensors.highBeamLights == true) R.drawable.car_lights_further else R.drawable.car_lights_near
            ),
            contentDescription = "",
            modifier = Modifier
                .size(42.dp)
                .weight(1f),
            tint = if (sensors.highBeamLights == true) colorResource(R.color.root) else if (sensors.lowBeamLights == true) colorResource(
                R.color.root
            )
            else colorResource(
                R.color.grey
            )
        )

    }
}


// A null state counts as closed.
fun getStateTrunkHood(trunk: Boolean? = false, hood: Boolean? = false): Int {
    // Order is trunk, then hood. Lists compare by content.
    return when (listOf(trunk ?: false, hood ?: false)) {
        listOf(true, true) -> R.drawable.trunk_hood_open
        listOf(true, false) -> R.drawable.trunk_open
        listOf(false, true) -> R.drawable.hood_open
        else -> R.drawable.trunk_hood_close
    }
}

// Door order: front left, front right, rear left, rear right; a null state counts as closed.
fun getStateDoor(doorFl: Boolean? = false, doorFr: Boolean? = false, doorRl: Boolean? = false, doorRr: Boolean? = false): Int {
    // Lists compare by content, so each branch matches one exact pattern. All 16 combinations of
    // four non-null flags are listed, so else is never reached.
    return when (listOf(doorFl ?: false, doorFr ?: false, doorRl ?: false, doorRr ?: false)) {
        listOf(true, true, true, true) -> R.drawable.all_open
        listOf(false, false, false, false) -> R.drawable.all_close
        listOf(false, true, true, true) -> R.drawable.right_fron_left
        listOf(false, false, true, true) -> R.drawable.back_open
        listOf(false, false, false, true) -> R.drawable.back_right_open
        listOf(true, false, true, true) -> R.drawable.left_back_right
        listOf(true, false, false, true) -> R.drawable.right_back_left
        listOf(true, false, false, false) -> R.drawable.front_left_open
        listOf(true, true, false, true) -> R.drawable.right_front_left
        listOf(true, true, false, false) -> R.drawable.front_open
        listOf(true, true, true, false) -> R.drawable.left_front_right
        listOf(false, true, true, false) -> R.drawable.back_doors_black
        listOf(false, false, true, false) -> R.drawable.back_left_open
        listOf(false, true, false, false) -> R.drawable.front_right_open
        listOf(false, true, false, true) -> R.drawable.right_open
        listOf(true, false, true, false) -> R.drawable.left_open
        else -> R.drawable.all_close
    }
}
