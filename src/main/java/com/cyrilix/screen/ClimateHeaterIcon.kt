/*
 * Draws a fixed-size 30dp glass-bottom icon whose tint reflects the heater direction in a sensor
 * snapshot; the snapshot is fixed for each instance.
 */
package com.cyrilix.screen

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.coreviewmodel.data.cars.Sensors

internal class ClimateHeaterIcon(
    private val sensorsCar: Sensors?
) {
    @Composable
    operator fun invoke() {
        // Elvis binds tighter than !=, so a null sensors object or field counts as 0; the tint is
        // white only when the value is exactly 8, and text colour for 0, 3 or any other value.
        Icon(
            painter = painterResource(R.drawable.climate_glass_bottom),
            contentDescription = null,
            modifier = Modifier
                .padding(10.dp)
                .size(30.dp),
            tint = if (sensorsCar?.heater_direction ?: 0 != 8)
                colorResource(id = com.cyrilix.R.color.text)
            else {
                colorResource(id = com.cyrilix.R.color.white)
            }
        )
    }
}
