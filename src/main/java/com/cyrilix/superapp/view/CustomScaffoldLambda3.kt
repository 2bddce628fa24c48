/*
 * Hands the given SnackbarHostState to SnackbarHost, so snackbars shown through that state appear
 * here.
 */
package com.cyrilix.superapp.view

import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable

internal val CustomScaffoldLambda3: @Composable ((SnackbarHostState) -> Unit) = { it ->
    SnackbarHost(it)
}
