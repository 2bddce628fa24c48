/*
 * Makes a grid tile clickable with no press indication. Each tap runs a ClickCommandAction built
 * from the grid, position, sensors, activity and sensor value given here, and that action picks
 * and sends the command. These values are fixed when the modifier is built, so taps use them until
 * a new modifier is made.
 */
package com.cyrilix.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.cyrilix.coreviewmodel.data.cars.Function
import com.cyrilix.coreviewmodel.data.cars.Sensors

internal class CommandClickModifier(
    private val dividedArrays: List<List<Function>>,
    private val rowIndex: Int,
    private val colIndex: Int,
    private val sensors: Sensors?,
    private val activity: CarActivity,
    private val sensorValue: Any?
) :
    @Composable (Modifier) -> Modifier {
    @Composable
    override fun invoke(p1: Modifier): Modifier = p1.run {
        // Remembering the interaction source keeps one instance across recompositions at this call
        // site.
        clickable (interactionSource = remember {
            MutableInteractionSource()
        }, indication = null, onClick = ClickCommandAction(
            dividedArrays =  dividedArrays,
            rowIndex = rowIndex,
            colIndex = colIndex,
            sensors = sensors,
            activity = activity,
            sensorValue = sensorValue
        ))
    }
}
