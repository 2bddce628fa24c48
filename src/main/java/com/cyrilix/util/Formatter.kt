package com.cyrilix.util

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import java.util.Locale
import org.threeten.bp.format.DateTimeFormatter

/**
 * No remember key is given, so a changed locale keeps the first formatter.
 */
@Composable
fun getMonthNameFormatter(locale: Locale) = remember { DateTimeFormatter.ofPattern("MMMM y", locale) }

/**
 * LLLL is the standalone month name form.
 */
@Composable
fun getMonthNameFormatterNominative(locale: Locale) =
    remember { DateTimeFormatter.ofPattern("LLLL yyyy", locale) }
