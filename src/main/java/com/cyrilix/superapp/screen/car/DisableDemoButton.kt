/*
 * Renders a full-width coloured button that, when tapped, asks the view model to leave demo mode
 * using the activity's demo data.
 */
package com.cyrilix.superapp.screen.car

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.view.ButtonColor

@Composable
fun DisableDemoButton(activity: AutoActivity) {
    ButtonColor(
        buttonColor = R.color.button_color,
        textColor = R.color.button_colorless,
        modifier = Modifier
            .padding(horizontal = 16.dp, vertical = 12.dp)
            .fillMaxWidth(),
        text = stringResource(R.string.disable_demo_mode)
    ) {
        // "leave" is the counterpart of the "join" that EnableDemoText passes to this same setDemo
        // call.
        activity.autoViewModel.setDemo(activity.demoData, "leave")
    }
}
