/*
 * Composable modifier factory that makes an element clickable with no press indication. Each tap
 * runs a ClimateFunctionsClick built from the activity and the functionsCar state.
 */
package com.cyrilix.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

// Clickable modifier without a ripple indication
class ClimateNoRippleClickable6(
    private val activity: CarActivity,
    private val functionsCar: MutableState<*>
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier{
        // Remembered so the same interaction source survives recomposition; this is why invoke has
        // to run inside a composable.
        val interactionSource = remember { MutableInteractionSource() }
        return modifier
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = ClimateFunctionsClick(activity, functionsCar)
            )
    }
}
