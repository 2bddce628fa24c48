/*
 * Extends a given modifier with a click handler whose action is a DelTimeActivityOnClick holding
 * both the EditTimeMachineActivity and the delTimeView flag, rather than the flag alone.
 */
package com.cyrilix.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

// Makes the modifier clickable without a ripple indication.
class DelTimeNoRippleClickable2(private val activity: EditTimeMachineActivity,
                                private val delTimeView : MutableState<Boolean>) {
    @Composable fun invoke(it: Modifier): Modifier {
        val interactionSource = remember { MutableInteractionSource() }
        // The click action object is created anew on every recomposition, while the interaction
        // source above is kept by remember.
        return it.clickable(interactionSource = interactionSource,
            indication = null,
            onClick = DelTimeActivityOnClick(activity, delTimeView))
    }
}
