/*
 * Sets timeView to true on each tap, without ripple; composed gives each element its own
 * remembered interaction source across recompositions.
 */
package com.cyrilix.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

fun Modifier.timeViewNoRippleClickable(timeView: MutableState<Boolean>): Modifier = composed {
    clickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = null,
        onClick = {
            timeView.value = true
        }
    )
}
