package com.cyrilix.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.cyrilix.coreviewmodel.data.SensorsState

/**
 * Makes an element absorb taps with no ripple. Without arguments the tap does nothing; with
 * numberVisibilityState it toggles the number's visibility; with the command screen's activity
 * and sensors state it runs NoRippleClickableOnClick.
 */
class NoRippleClickableModifier private constructor(
    private val onClick: () -> Unit
) {
    constructor() : this(NoRippleClickNoOp())

    constructor(numberVisibilityState: MutableState<Boolean>) :
        this(ToggleNumberVisibility(numberVisibilityState))

    constructor(activity: CommandActivity, state: MutableState<SensorsState>) :
        this(NoRippleClickableOnClick(activity, state))

    /**
     * Must run inside composition because it calls remember.
     */
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // Remembered so the same interaction source survives recomposition.
        val interactionSource = remember { MutableInteractionSource() }
        return modifier.clickable(
            interactionSource = interactionSource,
            indication = null, // Убираем эффект нажатия
            onClick = onClick
        )
    }
}
