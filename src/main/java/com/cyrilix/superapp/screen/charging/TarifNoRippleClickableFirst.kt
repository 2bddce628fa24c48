package com.cyrilix.superapp.screen.charging

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

// Click handling without the ripple indication.
fun Modifier.TarifNoRippleClickableFirst(
    tarifChangeState: MutableState<Boolean>
): Modifier = composed(
    factory = {
        clickable (
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
            onClick = TarifChangeReset(tarifChangeState)
        )
    }
)
