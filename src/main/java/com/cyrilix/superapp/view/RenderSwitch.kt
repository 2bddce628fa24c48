/*
 * Draws a round, tappable icon button with a centred text label under it, for use in Jetpack
 * Compose layouts. renderSwitch builds the outer column and turns its locked and isBlock flags
 * into the state that sensorCircle draws. sensorCircle picks the fill and icon colours and handles
 * the tap. A blocked switch is drawn grey and ignores taps, because renderSwitch drops the
 * callback.
 */
package com.cyrilix.superapp.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.cyrilix.R

/**
 * The height is size + 32dp so the label fits under a circle whose diameter comes from the width.
 */
@Composable
fun renderSwitch(
    size: Dp,
    locked: Boolean,
    text: String,
    icon: Int,
    isBlock: Boolean = false,
    result: () -> Unit
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier
            .size(size, size + 32.dp)
            .padding(horizontal = 12.dp, vertical = 0.dp)

    ) {
        // locked is inverted into isEnable, so an unlocked switch draws in the enabled colours.
        sensorCircle(size, isEnable = !locked, isBlock, icon) {
            // A blocked circle still receives the tap, but result runs only when isBlock is false.
            if (!isBlock) result.invoke()
        }
        // The label has a fixed 92dp width whatever size is passed, so long text wraps or spills
        // instead of following the circle.
        Text(
            modifier = Modifier
                .width(92.dp)
                .padding(
                    start = 0.dp,
                    top = 12.dp,
                    end = 0.dp,
                    bottom = 0.dp
                ),
            text = text,
            color = colorResource(R.color.Text_Primary),
            fontSize = dpToSp(10.dp),
            textAlign = TextAlign.Center,
            style = TextStyle(
                platformStyle = PlatformTextStyle(includeFontPadding = false)
            )
        )
    }
}

@Composable
fun sensorCircle(
    size: Dp,
    isEnable: Boolean = false,
    isBlock: Boolean = false,
    drawable: Int,
    itemListener: () -> Unit,
) {
    // isBlock is checked before isEnable, so a blocked circle is transparent_gray whether or not
    // it is enabled.
    val cl: Color = when (isBlock) {
        true -> colorResource(R.color.transparent_gray)
        false -> {
            if (isEnable) colorResource(R.color.white) else colorResource(R.color.root)
        }
    }

    val clIcon: Color = when (isBlock) {
        true -> colorResource(R.color.grey)
        false -> {
            // Enabled takes command_button_off_icon and disabled takes command_button_on_icon, as
            // the code is written.
            if (isEnable) colorResource(R.color.command_button_off_icon)
            else colorResource(R.color.command_button_on_icon)
        }
    }
    // The diameter is size - 24dp, which matches the parent's 12dp padding on each side; for
    // example, size 100dp gives a 76dp circle.
    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier
            .clip(CircleShape)
            .size(size - 24.dp)
            .background(cl)
            // click handling without a ripple indication
            .composed {
                // remember inside composed keeps one interaction source for each use of this
                // modifier across recompositions.
                clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) {
                    itemListener.invoke()
                }
            }

    ) {
        // The icon is always 42dp and does not scale with size.
        Icon(
            painter = painterResource(id = drawable),
            contentDescription = "",
            modifier = Modifier
                .size(42.dp)
                .fillMaxWidth(),
            tint = clIcon
        )
    }
}
