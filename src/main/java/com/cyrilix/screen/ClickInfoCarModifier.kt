/*
 * Makes a modifier clickable with no ripple or other press indication, and runs the supplied info
 * callback on each tap.
 */
package com.cyrilix.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

internal class ClickInfoCarModifier(private val clickInfoCar: () -> Unit) :
    @Composable (Modifier) -> Modifier {
    @Composable
    override fun invoke(p1: Modifier): Modifier = p1.run {
        // The interaction source is remembered, so one instance survives recomposition.
        clickable(interactionSource = remember {
            MutableInteractionSource()
        }, indication = null, onClick = ClickInfoCarAction(clickInfoCar))
    }
}
