package com.cyrilix.util

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import java.util.Locale
import org.threeten.bp.format.DateTimeFormatter

/**
 * The locale is the remember key, so a changed locale gives a new formatter.
 */
@Composable
fun getMonthNameFormatter(locale: Locale) = remember(locale) { DateTimeFormatter.ofPattern("MMMM y", locale) }

/**
 * LLLL is the standalone month name form.
 */
@Composable
fun getMonthNameFormatterNominative(locale: Locale) =
    remember(locale) { DateTimeFormatter.ofPattern("LLLL yyyy", locale) }
