/*
 * Builds the screen's toolbar with the climate title and primary fill color, and wires its back
 * control to the activity through ClimateControlBackAction.
 */
package com.cyrilix.superapp.screen.car

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.view.ToolBar

@Composable
fun ClimateControlToolBar(
    scrollState: ScrollState,
    activity: ClimateControlActivity
) {
    val title = stringResource(id = R.string.climate_control)
    val backgroundColor = colorResource(id = R.color.Fill_Primary)
    // The toolbar is flat only at the very top: scroll offset 0 gives 0 dp, and any positive
    // offset, even 1, gives 2 dp.
    val elevation = if (scrollState.value == 0) 0.dp else 2.dp

    ToolBar(
        title = title,
        backgroundColor = backgroundColor,
        elevation = elevation,
        back = ClimateControlBackAction(
            activity
        )
    )
}
