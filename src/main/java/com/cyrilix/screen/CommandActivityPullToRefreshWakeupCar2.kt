/*
 * Wraps a composable lambda so that it can be called like a composable function.
 */
package com.cyrilix.screen

import androidx.compose.runtime.Composable

internal class CommandActivityPullToRefreshWakeupCar2(private val content: @Composable () -> Unit) {
    @Composable
    operator fun invoke() {
        content()
    }
}
