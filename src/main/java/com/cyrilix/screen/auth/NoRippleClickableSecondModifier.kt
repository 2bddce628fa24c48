/*
 * Works like NoRippleClickableModifier but uses its own empty handler,
 * NoRippleClickableSecondClickAction. Clicks are taken and dropped with no visual response.
 */
package com.cyrilix.screen.auth

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

// Makes the modifier clickable without a ripple indication.
internal class NoRippleClickableSecondModifier {

    @Composable
    operator fun invoke(modifier: Modifier): Modifier {

        // The remembered interaction source lasts across recompositions at this call site.
        return modifier.clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
            onClick = NoRippleClickableSecondClickAction()
        )

    }
}
