/*
 * KalendarTheme puts its content in a MaterialTheme that uses debugColors(), inside
 * ProvideKalendarTheme, which supplies no composition locals of its own.
 */
package com.cyrilix.common.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider

@Composable
fun ProvideKalendarTheme(content: @Composable () -> Unit) {
    CompositionLocalProvider(content = content)
}

@Composable
fun KalendarTheme(content: @Composable () -> Unit) {
    ProvideKalendarTheme {
        MaterialTheme(colors = debugColors(), content = content)
    }
}
