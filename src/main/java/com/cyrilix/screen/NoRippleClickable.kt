package com.cyrilix.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

/**
 * Adapts a click handler to a Modifier that shows no ripple.
 */
internal class NoRippleClickable(
  private val timeState: MutableState<Int>
) {
  @Composable
  operator fun invoke(modifier: Modifier): Modifier {
    // Remembered so the same interaction source survives recomposition.
    val interactionSource = remember { MutableInteractionSource() }
    return modifier.clickable(
      interactionSource = interactionSource,
      indication = null,
      onClick = { timeState.value = 2 },
    )
  }
}
