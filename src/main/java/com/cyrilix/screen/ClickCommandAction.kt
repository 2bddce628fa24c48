/*
 * Picks which command id to send for a tapped tile and sends it with the activity's car id through
 * its command view model. The tile is read from dividedArrays by row and then column, so both
 * indices must be in range or the lookup throws. When the tile's first command has id 60, the four
 * window sensors decide; otherwise sensorValue decides.
 */
package com.cyrilix.screen

import com.cyrilix.coreviewmodel.data.cars.Function
import com.cyrilix.coreviewmodel.data.cars.Sensors

internal class ClickCommandAction(
    private val dividedArrays: List<List<Function>>,
    private val rowIndex: Int,
    private val colIndex: Int,
    private val sensors: Sensors?,
    private val activity: CarActivity,
    private val sensorValue: Any?
) : () -> Unit {
    override fun invoke() {
        // Command 60 uses the second command while any window sensor is set
        if (dividedArrays[rowIndex][colIndex].command0.id == 60) {
            // A null sensors object makes every check here false, so command0 is sent.
            if (sensors?.window_fl == true || sensors?.window_fr == true || sensors?.window_rl == true || sensors?.window_rr == true) {
                // If the tile has no command1, command0's id is sent instead.
                activity.commandViewModel.sendCommand(
                    dividedArrays[rowIndex][colIndex].command1?.id
                        ?: dividedArrays[rowIndex][colIndex].command0.id,
                    activity.id
                )
            } else activity.commandViewModel.sendCommand(
                dividedArrays[rowIndex][colIndex].command0.id,
                activity.id
            )
        } else if (sensorValue == true) {
            // Only a Boolean true picks command1. A null, false or non-Boolean value falls through
            // to command0.
            activity.commandViewModel.sendCommand(
                dividedArrays[rowIndex][colIndex].command1?.id
                    ?: dividedArrays[rowIndex][colIndex].command0.id,
                activity.id
            )
        } else {
            activity.commandViewModel.sendCommand(
                dividedArrays[rowIndex][colIndex].command0.id,
                activity.id
            )
        }
    }
}
