package com.cyrilix.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.cyrilix.coreviewmodel.data.SensorsState

class NoRippleClickableModifier(
    private val activity: CommandActivity,
    private val state: MutableState<SensorsState>
) {
    // Clickable without a ripple indication
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {

        // The interaction source is remembered so one instance survives recomposition; indication
        // = null drops the ripple while clicks still reach NoRippleClickableOnClick.
        return modifier.clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
            onClick = NoRippleClickableOnClick(activity, state)
        )
    }

}
