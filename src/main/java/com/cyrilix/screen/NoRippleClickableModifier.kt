package com.cyrilix.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

/**
 * Makes an element absorb taps with no ripple and no action.
 */
class NoRippleClickableModifier : @Composable Modifier.() -> Modifier {
    @Composable
    override fun Modifier.invoke(): Modifier {
        // Remembered so the same interaction source survives recomposition.
        val interactionSource = remember { MutableInteractionSource() }
        return this.clickable(
            interactionSource = interactionSource,
            indication = null,
            onClick = NoRippleClickNoOp()
        )
    }
}
