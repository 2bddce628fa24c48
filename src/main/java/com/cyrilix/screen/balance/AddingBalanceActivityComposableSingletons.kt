/*
 * Holds a single shared composable lambda that draws nothing when invoked.
 */
package com.cyrilix.screen.balance

import androidx.compose.runtime.Composable

object AddingBalanceActivityComposableSingletons {
  internal val lambda1: @Composable () -> Unit = {}
}
