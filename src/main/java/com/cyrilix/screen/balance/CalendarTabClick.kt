/*
 * Handles a calendar tab click: writes 1 into the calendar state, then launches CalendarSheetBlock
 * with the sheet state on the given scope.
 */
package com.cyrilix.screen.balance

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class CalendarTabClick(private val stateCalendar: MutableState<Int>,private val scope: CoroutineScope,private val stateSheet:ModalBottomSheetState):()->Unit{

    override fun invoke() {
        // This is written before the launch call, so it is set by the time the block starts.
        stateCalendar.value = 1
        scope.launch(block = CalendarSheetBlock(stateSheet))
    }
}
