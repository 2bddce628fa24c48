/*
 * Holds four shared composable lambdas, and none of them emits any UI when invoked.
 */
package com.cyrilix.superapp.view

import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable

object `ComposableSingletons$CustomScaffoldKt` {

  @JvmField
  val lambda_1: @Composable() () -> Unit = {}

  @JvmField
  val lambda_2: @Composable() () -> Unit = {}

  /**
   * Takes a SnackbarHostState but discards it, so nothing is drawn for it.
   */
  @JvmField
  val lambda_3: @Composable() (SnackbarHostState) -> Unit = { _ -> }

  @JvmField
  val lambda_4: @Composable() () -> Unit = {
    }
}
