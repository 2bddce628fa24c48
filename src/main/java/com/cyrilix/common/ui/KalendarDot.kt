/*
 * Draws one calendar dot as an empty Surface of size Grid.one, with its shape taken from the
 * KalendarSelector. getColor picks the fill color from the day's state.
 */
package com.cyrilix.common.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.cyrilix.common.KalendarSelector
import com.cyrilix.common.theme.Grid

@Composable
internal fun KalendarDot(
    isSelected: Boolean,
    isToday: Boolean,
    kalendarSelector: KalendarSelector
) {
    val shape = kalendarSelector.shape
    val color = getColor(
        isSelected = isSelected,
        isToday = isToday,
        kalendarSelector = kalendarSelector
    )
    Surface(
        modifier = Modifier.size(Grid.one),
        shape = shape,
        color = color
    ) { /* Nothing here */ }
}

/**
 * The order of the when branches sets the priority: a day that is both today and selected gets
 * todayColor, and defaultColor is used only when neither flag is set.
 */
private fun getColor(
    isSelected: Boolean,
    isToday: Boolean,
    kalendarSelector: KalendarSelector
) = when {
    isToday -> kalendarSelector.todayColor
    isSelected -> kalendarSelector.selectedColor
    else -> kalendarSelector.defaultColor
}
