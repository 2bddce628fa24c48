/*
 * Adds ripple-free tap handling that toggles through setCommandCar. It picks commandOffCar2 when
 * doorFr is true and commandOnCar2 when it is false or sensors is null.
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

fun Modifier.itemCarDoorFrClickable(
    model: SensorsViewModel,
    activity: SensorsActivity,
    sensors: Sensors?,
    commandOffCar2: Int,
    commandOnCar2: Int
): Modifier = composed {
    // The interaction source is remembered per element, so recomposition does not replace it.
    val interactionSource = remember { MutableInteractionSource() }
    this.clickable(interactionSource = interactionSource, indication = null, onClick = {
        model.setCommandCar(
            activity.commandData, activity.id, if (sensors?.doorFr == true) commandOffCar2 else commandOnCar2
        )
    }
    )
}
