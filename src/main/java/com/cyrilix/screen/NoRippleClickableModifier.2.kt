package com.cyrilix.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

class NoRippleClickableModifier(
    private val numberVisibilityState: MutableState<Boolean>,
) {
    /**
     * Must run inside composition because it calls remember.
     */
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // Remembered so recompositions reuse one interaction source instead of creating a new one.
        val interactionSource = remember { MutableInteractionSource() }
        return modifier.clickable(
            interactionSource = interactionSource,
            indication = null, // Убираем эффект нажатия
            onClick = ToggleNumberVisibility(numberVisibilityState),
        )
    }
}
