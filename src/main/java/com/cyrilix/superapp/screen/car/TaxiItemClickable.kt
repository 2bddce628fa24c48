/*
 * Makes a Modifier open the given taxi's TaxiActivity on tap, without a ripple.
 */
package com.cyrilix.superapp.screen.car

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.cyrilix.coreviewmodel.data.ListTaxi

class TaxiItemClickable(private val activity: AutoActivity, private val item: ListTaxi) : @Composable() (Modifier) -> Modifier {
  /**
   * Needs composition for remember; each run builds a fresh OpenTaxiAction for the same activity
   * and item.
   */
  @Composable
  override operator fun invoke(modifier: Modifier): Modifier = modifier.clickable(indication = null,
      interactionSource = remember { MutableInteractionSource() }, onClick = OpenTaxiAction(activity = activity,
      item = item))
}
