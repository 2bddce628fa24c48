/*
 * Shows a full-width card that slides down from 150 dp above its place, stays for the given number
 * of milliseconds, slides back up and then calls onDismiss. One Animatable holds the vertical
 * offset. The LaunchedEffect coroutine runs both animations in order, and each recomposition reads
 * the offset to place the card and to decide whether to draw it.
 */
package com.cyrilix.superapp.view

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import kotlinx.coroutines.delay

@Composable
fun CustomToast(
    message: String,
    topDp: Dp?,
    backgroundColor: Int?,
    duration: Long,
    onDismiss: () -> Unit
) {
    val animDuration = 300
    val initialOffsetY = -150f
    val finalOffsetY = 0f
    // Remembered so the offset survives recomposition; its value is read as dp, so -150 puts the
    // card 150 dp above its layout position.
    val offsetY = remember { Animatable(initialOffsetY) }

    // Slide in, stay for the given duration, slide out, then dismiss
    LaunchedEffect(true) {
        offsetY.animateTo(
            finalOffsetY,
            animationSpec = tween(animDuration, easing = LinearOutSlowInEasing)
        )
        delay(duration)
        offsetY.animateTo(
            initialOffsetY,
            animationSpec = tween(animDuration, easing = FastOutLinearInEasing)
        )
        // Reached only after the slide-out ends; if the composable leaves composition earlier, the
        // coroutine is cancelled and onDismiss is never called.
        onDismiss()
    }

    // Hides the card while the offset sits at its start value, that is, before the slide-in moves
    // and after the slide-out finishes.
    if (offsetY.value > initialOffsetY) {
        Card(modifier = Modifier
            .offset(y = offsetY.value.dp)
            .fillMaxWidth()
            .wrapContentHeight()
            , shape = RoundedCornerShape(0.dp)
            , backgroundColor = colorResource(backgroundColor ?: R.color.background_light)
            , elevation = 4.dp
        ) {
            Box(
                modifier = Modifier
                    .padding(top = topDp ?: 0.dp)
                    .padding(10.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = message,
                    color = colorResource(if(R.color.background_light == (backgroundColor ?: R.color.background_light)) R.color.Text_Primary else R.color.bg_lost_connection),
                    fontSize = dpToSp(if (message.length > 20) 14.dp else 16.dp),
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}
