/*
 * Composable that takes no arguments and emits nothing when invoked.
 */
package com.cyrilix.screen.taxi

import androidx.compose.runtime.Composable

internal val `TaxiActivityLambda-2`: @Composable () -> Unit = {
}
