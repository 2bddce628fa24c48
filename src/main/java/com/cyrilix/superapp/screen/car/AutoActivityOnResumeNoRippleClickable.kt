/*
 * Wraps a modifier so a tap runs AutoActivityOnResumeNoRippleClickableJoin for the held activity,
 * with no ripple indication shown.
 */
package com.cyrilix.superapp.screen.car

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

@Suppress("UNCHECKED_CAST")
internal class AutoActivityOnResumeNoRippleClickable(
    private val activity: AutoActivity
) : @Composable() (Modifier) -> Modifier {
  @Composable
  override fun invoke(modifier: Modifier): Modifier {
    // remember keeps the same interaction source across recompositions instead of creating a new
    // one on every call.
    val interactionSource: MutableInteractionSource = remember(){ MutableInteractionSource() }
    return modifier.clickable(onClick = AutoActivityOnResumeNoRippleClickableJoin(activity),
    indication = null,
    interactionSource = interactionSource)
  }
  
}
