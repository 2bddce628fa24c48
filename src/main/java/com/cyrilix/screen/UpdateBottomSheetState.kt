/*
 * Moves the charging info or charging search sheet back to the plain charging sheet through
 * updateState. For any other state it calls toggleBottomSheet with SWAPPING, and it suspends while
 * doing so.
 */
package com.cyrilix.screen

import com.cyrilix.superapp.view.state.BottomSheetNavState
import com.cyrilix.superapp.view.state.StateBottom

suspend fun updateBottomSheetState(bottomSheetState: BottomSheetNavState) {
    when (bottomSheetState.stateBottom) {
        StateBottom.INFO_CHARGING -> {
            bottomSheetState.updateState(
                StateBottom.CHARGING
            )
        }
        StateBottom.CHARGING_SEARCH -> {
            bottomSheetState.updateState(
                StateBottom.CHARGING
            )
        }
        else -> {
            bottomSheetState.toggleBottomSheet(
                StateBottom.SWAPPING
            )
        }
    }
}
