/*
 * Draws the sensors screen toolbar with a localized title, the Fill_Primary color and an
 * OnCreateToolbarBack back action bound to the activity.
 */
package com.cyrilix.screen

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.cyrilix.R
import com.cyrilix.view.ToolBar

class OnCreateToolbar(private val listCurrentState: ScrollState, private val activity: SensorsActivity) {

    // The toolbar is elevated once the list has been scrolled.
    @Composable
    operator fun invoke() {
        ToolBar(
            title = stringResource(R.string.sensors),
            back = OnCreateToolbarBack(activity),
            backgroundColor = colorResource(id = R.color.Fill_Primary),
            elevation = (if(listCurrentState.value != 0)  0x4 else 0x0).dp,
        )
    }
}
