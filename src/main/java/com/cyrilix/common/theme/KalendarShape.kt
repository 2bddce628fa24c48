package com.cyrilix.common.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Colors
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

object KalendarShape {
    val defaultRectangle = RoundedCornerShape(0.dp)
}

/** Spacing steps of the calendar. */
object Grid {
    val one = 8.dp
}

/** Every colour the same, so anything left to the theme stands out. */
fun debugColors(debugColor: Color = Color.Magenta) = Colors(
    primary = debugColor,
    primaryVariant = debugColor,
    secondary = debugColor,
    secondaryVariant = debugColor,
    background = debugColor,
    surface = debugColor,
    error = debugColor,
    onPrimary = debugColor,
    onSecondary = debugColor,
    onBackground = debugColor,
    onSurface = debugColor,
    onError = debugColor,
    isLight = true
)
