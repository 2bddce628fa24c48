package com.cyrilix.screen

import androidx.compose.runtime.Composable

// Empty slot content.
internal val CarActivityLambda15: @Composable () -> Unit = {}
