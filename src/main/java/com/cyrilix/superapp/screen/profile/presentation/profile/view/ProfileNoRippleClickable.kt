/*
 * Wraps a Modifier so that taps run the given callback with no ripple or other visual indication.
 */
package com.cyrilix.superapp.screen.profile.presentation.profile.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

// Clickable без ripple
class ProfileNoRippleClickable(
    private val onEditNameClick: () -> Unit,
) {
    fun apply(modifier: Modifier): Modifier {
        // Composed lets remember run per element, so each modified element keeps its own
        // interaction source.
        return modifier.composed {
            clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onEditNameClick,
            )
        }
    }
}
