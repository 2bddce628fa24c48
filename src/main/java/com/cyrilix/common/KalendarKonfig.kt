package com.cyrilix.common

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import java.util.Locale

/** The years the calendar can be paged through, both included. */
class YearRange(val min: Int, val max: Int)

/** weekCharacters: how many letters of each weekday name the header shows. */
class KalendarKonfig(val yearRange: YearRange, val weekCharacters: Int, val locale: Locale)

class KalendarStyle(
    val backgroundColor: Color,
    val kalendarSelector: KalendarSelector,
    val shape: Shape,
    val elevation: Dp
)

/**
 * How days are marked: the shape, and the fill of the selected day, of other days and of today.
 */
sealed class KalendarSelector(
    val shape: Shape,
    val selectedColor: Color,
    val defaultColor: Color,
    val todayColor: Color
) {
    /**
     * color fills the selected day, todayBackground and todayTextColor mark today, background is
     * the text colour of days that can't be picked, borderColor that of the other days.
     */
    class CustomShape(
        shape: Shape,
        val background: Color,
        val color: Color,
        val todayBackground: Color,
        val todayTextColor: Color,
        val borderColor: Color
    ) : KalendarSelector(shape, color, Color.Transparent, todayBackground)
}
