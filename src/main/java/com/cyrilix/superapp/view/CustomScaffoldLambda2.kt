/*
 * A second empty, parameterless composable slot that renders no content.
 */
package com.cyrilix.superapp.view

import androidx.compose.runtime.Composable

internal val CustomScaffoldLambda2: @Composable (() -> Unit) = {
}
