package com.cyrilix.screen

import androidx.compose.runtime.Composable

// Empty slot content.
internal val CarActivityLambda14: @Composable () -> Unit = {}
