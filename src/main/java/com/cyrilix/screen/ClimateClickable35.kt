/*
 * Makes a click modifier that sends command 35 for the activity's id, but only when
 * findFunctionCommandById returns non-null for id 35. The handler reads the shared function state
 * at click time, so each tap sees the latest list.
 */
package com.cyrilix.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.cyrilix.coreviewmodel.data.cars.Functions

internal class ClimateClickable35(
    private val activity: CarActivity,
    private val functionsCar: MutableState<Functions?>
) {
    @Composable
    fun Modifier.composedModifier(): Modifier {
        // Remembered so the same source survives recomposition; with indication null, taps draw no
        // ripple.
        val interactionSource = remember { MutableInteractionSource() }
        return clickable(
            interactionSource = interactionSource,
            indication = null,
            onClick = {
                val idx = activity.findFunctionCommandById(functionsCar.value?.items, 35)
                if (idx != null)
                    activity.commandViewModel.sendCommand(35, activity.id)
            }
        )
    }
}
