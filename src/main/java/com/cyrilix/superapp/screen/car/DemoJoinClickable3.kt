/*
 * Returns the given modifier made clickable, so a tap runs DemoJoinAction3 on the activity, with
 * no ripple or press indication.
 */
package com.cyrilix.superapp.screen.car

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

class DemoJoinClickable3(private val activity: AutoActivity) {

    @Composable
    operator fun invoke(modifier: Modifier): Modifier {

        // Remembered so recomposition keeps one interaction source for this clickable.
        val interactionSource = remember { MutableInteractionSource() }

        return modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            onClick = DemoJoinAction3(activity)
        )

    }

}
