/*
 * Draws one horizontal row: the heater air-flow reading from the activity's sensor state as a
 * large thin number, then a fan icon. It reads the value from the activity each time it composes
 * and keeps no state of its own.
 */
package com.cyrilix.superapp.screen.car

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.superapp.view.dpToSp

@Composable
fun ClimateControlRow(
    activity: ClimateControlActivity
) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Any missing link in the chain gives null here: no state, no value, or no sensors.
        val sensors = activity.sensorsState?.value?.sensors
        // A missing reading shows as 0, so absent sensor data looks the same as a real zero.
        val vent = sensors?.heaterAirFlow ?: 0
        Text(
            text = vent.toString(),
            modifier = Modifier
                .padding(bottom = 4.dp),
            color = colorResource(id = R.color.Text_Primary),
            fontSize = 40.dp.dpToSp(),
            fontWeight = FontWeight.Thin,
            textAlign = TextAlign.Center
        )
        // The icon uses the same primary text color as the number, and the row's vertical
        // centering lines the two up.
        Icon(
            painter = painterResource(id = R.drawable.climate_fan),
            contentDescription = "",
            modifier = Modifier.size(48.dp),
            tint = colorResource(id = R.color.Text_Primary)
        )
    }

}
