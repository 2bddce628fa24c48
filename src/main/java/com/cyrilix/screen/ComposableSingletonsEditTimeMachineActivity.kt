/*
 * Holds two composable lambdas that are built once and reused wherever they are passed. One is
 * empty slot content. The other draws a slider track from the positions it receives.
 */
package com.cyrilix.screen

import androidx.compose.material3.SliderPositions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import com.cyrilix.superapp.view.Track

/**
 * Composable lambdas of EditTimeMachineActivity, created once and shared.
 */
internal object `ComposableSingletons$EditTimeMachineActivityKt` {
  internal val lambda_1: (Composer, Int) -> Unit = composableLambdaInstance(
    key = -662845393,
    tracked = false,
    block = { _: Composer?, _: Int ->
    }
  ) as (Composer, Int) -> Unit

  /**
   * Passes the slider positions straight to Track, so the track is drawn from the slider's current
   * state.
   */
  internal val lambda_2: (SliderPositions, Composer, Int) -> Unit = composableLambdaInstance(
    key = 2081655529,
    tracked = false,
    block = @Composable { sliderPositions: SliderPositions ->
      Track(sliderPositions)
    }
  ) as (SliderPositions, Composer, Int) -> Unit
}
