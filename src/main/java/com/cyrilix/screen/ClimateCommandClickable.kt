/*
 * Composable modifier factory that attaches a ClimateCommandClick, built from the same five
 * constructor values, as the click action. A tap then sends the command for cell [i][j]. It must
 * be invoked during composition because it remembers state.
 */
package com.cyrilix.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.cyrilix.coreviewmodel.data.cars.Function

// Clickable modifier without a ripple indication
class ClimateCommandClickable(
    private val sensorValue: Any?,
    private val activity: CarActivity,
    private val dividedArrays: MutableList<MutableList<Function>>,
    private val i: Int,
    private val j: Int
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier{
        // Remembered so one interaction source persists across recompositions of this modifier.
        val interactionSource = remember { MutableInteractionSource() }
        return modifier
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = ClimateCommandClick(sensorValue, activity, dividedArrays, i, j)
            )
    }
}
