/*
 * Makes a Modifier open the add-auto screen on tap, with no ripple.
 */
package com.cyrilix.superapp.screen.car

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

class AddAutoClickable(private val activity: AutoActivity) : @Composable() (Modifier) -> Modifier {
  /**
   * remember keeps one interaction source across recompositions, so this must run inside
   * composition, such as a composed factory.
   */
  @Composable
  override operator fun invoke(modifier: Modifier): Modifier =
      modifier.clickable(indication = null, interactionSource = remember { MutableInteractionSource() },
      onClick = OpenAddAutoAction(activity = activity))
}
