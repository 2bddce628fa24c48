/*
 * Builds a composable modifier factory for Modifier.composed that makes an element clickable
 * without visual press feedback and sends each click to a CalendarTabClick.
 */
package com.cyrilix.screen.balance

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import kotlinx.coroutines.CoroutineScope

/**
 * The interaction source is remembered, so one instance survives recompositions of the element,
 * and indication = null turns off the ripple.
 */
fun calendarTabClickable(
    stateCalendar: MutableState<Int>,
    scope: CoroutineScope,
    stateSheet: ModalBottomSheetState,
):@Composable Modifier.()->Modifier = {
    clickable(
        interactionSource = remember {MutableInteractionSource()},
        indication = null,
        onClick = CalendarTabClick(stateCalendar, scope, stateSheet)
    )
}
