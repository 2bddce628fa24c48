/*
 * Makes an element clickable with no visual indication; a click asks the activity to load payments
 * and then resets the shared integer state to 0.
 */
package com.cyrilix.screen.balance

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

fun Modifier.historyPaymentsClickable(
    activity: BalanceActivity,
    state: MutableState<Int>
) : Modifier {
    return composed {
        // Remembered so the same interaction source is kept across recompositions.
        val interactionSource = remember {
            MutableInteractionSource()
        }

        clickable(
            interactionSource = interactionSource,
            indication = null,
            onClick = {
                activity.getPayments()
                state.value = 0
            }
        )
    }
}
