/*
 * Builds a composable modifier transform that adds click handling, with no ripple or other
 * indication, to whatever modifier it receives.
 */
package com.cyrilix.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

class SeatHeatingNoRippleModifier(private val heatingListener: () -> Unit) :
    @Composable (Modifier) -> Modifier {
    @Composable
    override fun invoke(modifier: Modifier): Modifier {
        // Each composition constructs a fresh SeatHeatingNoRippleAction over the listener, while
        // remember holds the same MutableInteractionSource.
        return modifier
            .clickable(interactionSource = remember { MutableInteractionSource() },
                indication = null, onClick = ::SeatHeatingNoRippleAction.invoke(heatingListener))
    }
}
