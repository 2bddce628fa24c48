/*
 * Makes an element clickable with no visual indication; a click resets the calendar state to 0 and
 * then opens the modal bottom sheet inside a coroutine.
 */
package com.cyrilix.screen.balance

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun Modifier.historySheetClickable(
    stateCalendar: MutableState<Int>,
    scope: CoroutineScope,
    stateSheet: ModalBottomSheetState
): Modifier {
    return composed {
        val interactionSource = remember {
            MutableInteractionSource()
        }

        clickable(
            interactionSource = interactionSource,
            indication = null,
            onClick = {
                stateCalendar.value = 0
                scope.launch {
                    // Launched on the given scope because showStateSheet suspends and onClick
                    // cannot; the calendar reset above happens before the sheet starts to appear.
                    showStateSheet(stateSheet)
                }
            }
        )
    }
}
