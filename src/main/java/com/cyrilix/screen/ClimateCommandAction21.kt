/*
 * A plain callback, not a composable, that sends command 21 for the activity's id only when
 * findFunctionCommandById returns non-null for id 21.
 */
package com.cyrilix.screen

import androidx.compose.runtime.MutableState
import com.cyrilix.coreviewmodel.data.cars.Functions

internal class ClimateCommandAction21(
    private val activity: CarActivity,
    private val functionsCar: MutableState<Functions?>
) : () -> Unit {
    override fun invoke() {
        val idx = activity.findFunctionCommandById(functionsCar.value?.items, 21)
        if (idx != null)
            activity.commandViewModel.sendCommand(21, activity.id)
    }
}
