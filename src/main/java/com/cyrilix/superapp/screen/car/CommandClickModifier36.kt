/*
 * Makes the given modifier clickable so that a tap sends command code 36 for the activity's id
 * through commandViewModel.setCommandCar. There is no visual press indication. The command data is
 * read at tap time.
 */
package com.cyrilix.superapp.screen.car

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.cyrilix.coreviewmodel.Data

class CommandClickModifier36(private val activity: ClimateControlActivity) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // The remembered interaction source keeps one instance across recompositions.
        return modifier.clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
            onClick = {
                val command = activity.commandData
                activity.commandViewModel.setCommandCar(command, activity.id, 36)
            }
        )
    }
}
