/*
 * Holds one composable lambda that draws nothing, built once so every caller using it as empty
 * slot content gets the same instance.
 */
package com.cyrilix.screen

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Composable lambdas of RentActivity, created once and shared.
 */
internal object `ComposableSingletons$RentActivityKt` {
  internal val lambda_1: (Composer, Int) -> Unit = composableLambdaInstance(
    key = -873946855,
    tracked = false,
    block = { _: Composer?, _: Int ->
    }
  ) as (Composer, Int) -> Unit
}
