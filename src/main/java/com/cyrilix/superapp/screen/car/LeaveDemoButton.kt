/*
 * Shows a full-width button with the disable_demo_mode label, padded 12dp vertically and 16dp
 * horizontally. Its click runs LeaveDemoAction built from the activity.
 */
package com.cyrilix.superapp.screen.car

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.view.ButtonColor

@Suppress("UNCHECKED_CAST")
internal class LeaveDemoButton(
    private val activity: AutoActivity
) : @Composable() (LazyItemScope) -> Unit {
  @Composable
  override fun invoke(lazyItemScope: LazyItemScope) {
    ButtonColor(buttonColor = R.color.button_color, 
    textColor = R.color.button_colorless, 
    onClick = LeaveDemoAction(activity),
    icon = null,
    text = stringResource(id = R.string.disable_demo_mode),
    modifier = Modifier.padding(vertical = 12.dp, horizontal = 16.dp).fillMaxWidth())
    
  }
  
}
