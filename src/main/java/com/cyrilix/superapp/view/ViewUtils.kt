/*
 * Provides a Modifier for clicks with no press indication, and readers of the status and
 * navigation bar heights taken from the platform's own dimen resources and converted from pixels
 * to dp.
 */
package com.cyrilix.superapp.view

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Clickable without a ripple or any other press indication.
 */
fun Modifier.noRippleClickable(onClick: () -> Unit): Modifier = composed {
    // Wrapping in composed lets remember run for each element the modifier is applied to, so each
    // one gets its own interaction source.
    clickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = null,
        onClick = onClick
    )
}

fun getStatusBarHeightInDp(context: Context): Dp = systemDimenInDp(context, "status_bar_height")

fun getNavigationBarHeightInDp(context: Context): Dp = systemDimenInDp(context, "navigation_bar_height")

/**
 * getIdentifier returns 0 when the platform has no such dimen, and the height is then 0dp. For
 * example, 63px at density 2.625 gives 24dp.
 */
private fun systemDimenInDp(context: Context, name: String): Dp {
    val resources = context.resources
    val id = resources.getIdentifier(name, "dimen", "android")
    val px = if (id > 0) resources.getDimensionPixelSize(id) else 0
    return (px / resources.displayMetrics.density).dp
}
