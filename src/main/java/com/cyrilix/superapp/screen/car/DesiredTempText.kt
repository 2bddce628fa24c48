/*
 * Shows the heater's desired temperature from the activity's sensor state as one large, thin,
 * centered label built from the degrees string resource.
 */
package com.cyrilix.superapp.screen.car

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.superapp.view.dpToSp

@Composable
fun DesiredTempText(
    activity: ClimateControlActivity
) {

    // Falls back to 0 when the state, its value or the sensors are null, so an unknown target
    // shows as 0.
    val tempDesired = activity.sensorsState?.value?.sensors?.heaterDesiredTemp ?: 0

    // The number goes into the degrees resource as a string argument, so 21 appears as that
    // resource's text with "21" filled in.
    Text(
        text = stringResource(id = R.string.degrees, "$tempDesired"),
        modifier = Modifier
            .padding(bottom = 4.dp),
        color = colorResource(id = R.color.Text_Primary),
        fontSize = 40.dp.dpToSp(),
        fontWeight = FontWeight.Thin,
        textAlign = TextAlign.Center
    )
}
