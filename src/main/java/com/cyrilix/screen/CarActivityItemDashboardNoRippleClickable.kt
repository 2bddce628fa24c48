/*
 * A plain-callback overload of noRippleClickable: a click with no ripple indication that forwards
 * straight to the given function, using an interaction source remembered per element.
 */
package com.cyrilix.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

fun Modifier.noRippleClickable(
    click: () -> Unit
) = composed {
    val interactionSource = remember {
        MutableInteractionSource()
    }

    clickable(
        interactionSource = interactionSource,
        indication = null,
        onClick = { click() }
    )
}
