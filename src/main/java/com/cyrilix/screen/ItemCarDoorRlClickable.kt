/*
 * Adds a ripple-free click that sends commandOffCar3 when sensors shows doorRl true, and
 * commandOnCar3 otherwise. A null sensors value sends the on command.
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

fun Modifier.itemCarDoorRlClickable(
    model: SensorsViewModel,
    activity: SensorsActivity,
    sensors: Sensors?,
    commandOffCar3: Int,
    commandOnCar3: Int
): Modifier = composed {
    // Because the interaction source is remembered inside composed, each element that uses this
    // modifier keeps its own source across recompositions.
    val interactionSource = remember { MutableInteractionSource() }
    this.clickable(interactionSource = interactionSource, indication = null, onClick = {
        model.setCommandCar(
            activity.commandData, activity.id, if (sensors?.doorRl == true) commandOffCar3 else commandOnCar3
        )
    }
    )
}
