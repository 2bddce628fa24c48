/*
 * Draws three switches in a column, taking each checked state from the ProfileUiModel held by the
 * instance. Each toggle forwards the new Boolean to its own callback. Checked values are read from
 * uiModel each time invoke composes, and the class keeps no other state.
 */
package com.cyrilix.superapp.screen.profile.presentation.profile.view

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.cyrilix.R
import com.cyrilix.superapp.screen.profile.presentation.profile.model.ProfileUiModel

class ProfileSwitches(private val uiModel: ProfileUiModel,
                      private val onSwitchNavigate:(Boolean)->Unit,
                      private val onSwitchWidgetTitle:(Boolean)->Unit,
                      private val onSwitchCommandTitle:(Boolean)->Unit
) {
    @Composable
    operator fun ColumnScope.invoke() {
        // Turning this switch on calls onSwitchNavigate(true), while isChecked still shows
        // uiModel.isAuto until a model with a changed flag is supplied.
        SwitchItem(
            title = stringResource(id = R.string.make_auto_main_screen),
            onCheckedChange = {onSwitchNavigate(it)},
            isChecked = uiModel.isAuto
        )
        SwitchItem(
            title = stringResource(id = R.string.enable_widget_headers),
            onCheckedChange = { onSwitchWidgetTitle(it) },
            isChecked = uiModel.onWidgetTitle
        )
        SwitchItem(
            title = stringResource(id = R.string.enable_command_headers),
            onCheckedChange = { onSwitchCommandTitle(it) },
            isChecked = uiModel.onCommandTitle
        )
    }
}
