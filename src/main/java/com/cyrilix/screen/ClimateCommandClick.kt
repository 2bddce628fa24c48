/*
 * Click handler for the function at row i, column j of dividedArrays: it sends one command id
 * together with the activity's id through commandViewModel.
 */
package com.cyrilix.screen

import com.cyrilix.coreviewmodel.data.cars.Function

class ClimateCommandClick(
    private val sensorValue: Any?,
    private val activity: CarActivity,
    private val dividedArrays: MutableList<MutableList<Function>>,
    private val i: Int,
    private val j: Int
) : () -> Unit {
    override fun invoke() {
        // Only a value exactly equal to true picks command1, falling back to command0 and then 0;
        // anything else, including null, sends command0 or 0.
        if (sensorValue == true) {
            activity.commandViewModel.sendCommand(
                dividedArrays[i][j].command1?.id ?: (dividedArrays[i][j].command0?.id
                    ?: 0),
                activity.id
            )
        } else {
            activity.commandViewModel.sendCommand(
                dividedArrays[i][j].command0?.id ?: 0,
                activity.id
            )
        }
    }
}
