/*
 * Makes an element tappable without a ripple and sends a car command on each tap. It sends
 * commandOffCar1 when sensors reports doorFl true, and commandOnCar1 otherwise, including when
 * sensors is null.
 */
package com.cyrilix.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.data.Sensors
import com.cyrilix.viewmodel.SensorsViewModel

fun Modifier.itemCarDoorFlClickable(
    model: SensorsViewModel,
    activity: SensorsActivity,
    sensors: Sensors?,
    commandOffCar1: Int,
    commandOnCar1: Int
): Modifier = composed {
    // Calling remember inside composed keeps one interaction source per element across
    // recompositions.
    val interactionSource = remember { MutableInteractionSource() }
    this.clickable(interactionSource = interactionSource, indication = null, onClick = {
        model.setCommandCar(
            activity.commandData, activity.id, if (sensors?.doorFl == true) commandOffCar1 else commandOnCar1
        )
    }
    )
}
