/*
 * Renders a full-width button that exits demo mode, for a lazy list item; tapping it runs
 * DisableDemoModeAction, which asks the view model to leave demo mode.
 */
package com.cyrilix.superapp.screen.car

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.view.ButtonColor

internal class DisableDemoModeItem(private val activity: AutoActivity) : @Composable() (LazyItemScope) -> Unit {
  /**
   * The button is padded 16.dp horizontally and 12.dp vertically before it fills the width, and
   * its label comes from the disable_demo_mode string resource.
   */
  @Composable
  override operator fun invoke(lazyItemScope: LazyItemScope) = ButtonColor(buttonColor = R.color.button_color,
      textColor = R.color.button_colorless, modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp)
      .fillMaxWidth(), null, text = stringResource(id = R.string.disable_demo_mode), onClick = DisableDemoModeAction(activity = activity))
}
