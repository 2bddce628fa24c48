/*
 * Keeps the shown month and the selected day as Compose state, then draws a header with previous
 * and next buttons, a weekday row and a grid of weeks. Each in-month cell is a KalendarDay, which
 * picks its fill and text colour from the style's selector and reports taps back to Kalendar.
 * Dates in listBlock are collected into a set whose cells ignore taps.
 */
package com.cyrilix.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.material.IconButton
import androidx.compose.material.LocalContentColor
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.cyrilix.common.KalendarKonfig
import com.cyrilix.common.KalendarSelector
import com.cyrilix.common.KalendarStyle
import com.cyrilix.common.data.KalendarEvent
import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalDate
import org.threeten.bp.YearMonth
import org.threeten.bp.format.TextStyle

/**
 * A month calendar, weeks from Monday, paged by month within konfig.yearRange. A tap on a day not
 * in listBlock selects it and reports it to onResultClick and listener.
 */
@Composable
fun Kalendar(
    konfig: KalendarKonfig,
    onResultClick: (LocalDate) -> Unit,
    initiallyDisplayDate: LocalDate,
    styleKalendar: KalendarStyle,
    listBlock: List<KalendarEvent>,
    listener: (LocalDate) -> Unit
) {
    // Keyed on initiallyDisplayDate, so a new date resets both the month and the selection, while
    // paging and taps survive other recompositions.
    val month = remember(initiallyDisplayDate) { mutableStateOf(YearMonth.from(initiallyDisplayDate)) }
    val selected = remember(initiallyDisplayDate) { mutableStateOf(initiallyDisplayDate) }
    // The set is rebuilt on each recomposition and gives each cell a direct membership check.
    val blocked = listBlock.map { it.date }.toSet()
    val selector = styleKalendar.kalendarSelector
    // The paging bounds run from January of the minimum year to December of the maximum year.
    val first = YearMonth.of(konfig.yearRange.min, 1)
    val last = YearMonth.of(konfig.yearRange.max, 12)
    Card(
        shape = styleKalendar.shape,
        elevation = styleKalendar.elevation,
        backgroundColor = styleKalendar.backgroundColor
    ) {
        Column(Modifier.padding(8.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The button is disabled once the shown month reaches the first bound, and the
                // next button does the same at the last bound.
                IconButton(onClick = { month.value = month.value.minusMonths(1) }, enabled = month.value > first) {
                    Text("<")
                }
                Text(
                    month.value.month.getDisplayName(TextStyle.FULL_STANDALONE, konfig.locale) + " " + month.value.year,
                    modifier = Modifier.weight(1f),
                    textAlign = TextAlign.Center
                )
                IconButton(onClick = { month.value = month.value.plusMonths(1) }, enabled = month.value < last) {
                    Text(">")
                }
            }
            // DayOfWeek.values() runs Monday to Sunday, which is the same order the offset below
            // assumes. take shortens each name to weekCharacters letters.
            Row(Modifier.fillMaxWidth()) {
                DayOfWeek.values().forEach {
                    Text(
                        it.getDisplayName(TextStyle.SHORT_STANDALONE, konfig.locale).take(konfig.weekCharacters),
                        modifier = Modifier.weight(1f),
                        textAlign = TextAlign.Center
                    )
                }
            }
            // Gives the number of blank cells before day 1, since dayOfWeek.value is 1 for Monday
            // and 7 for Sunday. A month starting on Wednesday gives offset 2.
            val offset = month.value.atDay(1).dayOfWeek.value - 1
            val days = month.value.lengthOfMonth()
            // Rounds (offset + days) / 7 up, which is the number of week rows. For offset 2 and 31
            // days, 39 / 7 = 5 rows.
            for (week in 0 until (offset + days + 6) / 7) {
                Row(Modifier.fillMaxWidth()) {
                    for (column in 0 until 7) {
                        // Cells before day 1 or after the last day stay as empty boxes, which
                        // keeps the grid aligned. With offset 2, week 0 column 0 gives day -1
                        // (empty) and column 2 gives day 1.
                        val day = week * 7 + column - offset + 1
                        Box(Modifier.weight(1f).height(40.dp), contentAlignment = Alignment.Center) {
                            if (day in 1..days) {
                                val date = month.value.atDay(day)
                                // Today comes from LocalDate.now() on the system clock. On a tap,
                                // the local selection is updated before both callbacks are called.
                                KalendarDay(date, date == selected.value, date == LocalDate.now(), date in blocked, selector) {
                                    selected.value = date
                                    onResultClick(date)
                                    listener(date)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * For the fill, selected takes precedence over today, which takes precedence over the default
 * colour. A blocked day keeps its fill, and selected white text takes precedence over blocked.
 */
@Composable
private fun KalendarDay(
    date: LocalDate,
    isSelected: Boolean,
    isToday: Boolean,
    isBlocked: Boolean,
    selector: KalendarSelector,
    onClick: () -> Unit
) {
    // Only a CustomShape selector supplies text colours. Other selectors fall back to
    // LocalContentColor, which is dimmed to 40% alpha for blocked days.
    val custom = selector as? KalendarSelector.CustomShape
    val fill = when {
        isSelected -> selector.selectedColor
        isToday -> selector.todayColor
        else -> selector.defaultColor
    }
    val textColor = when {
        isSelected -> Color.White
        isBlocked -> custom?.background ?: LocalContentColor.current.copy(alpha = 0.4f)
        isToday -> custom?.todayTextColor ?: LocalContentColor.current
        else -> custom?.borderColor ?: LocalContentColor.current
    }
    // The outer 2dp padding lies outside the clip and the touch area. Clip comes before
    // background, so the fill takes selector.shape. The inner padding stays inside the tappable
    // area.
    Box(
        Modifier
            .padding(2.dp)
            .clip(selector.shape)
            .background(fill)
            .clickable(enabled = !isBlocked, onClick = onClick)
            .padding(horizontal = 8.dp, vertical = 6.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(date.dayOfMonth.toString(), color = textColor, textAlign = TextAlign.Center)
    }
}
