/*
 * Asks the bottom sheet navigation state to toggle its FILTER sheet.
 */
package com.cyrilix.screen

import com.cyrilix.superapp.view.state.BottomSheetNavState
import com.cyrilix.superapp.view.state.StateBottom

fun toggleFilterSheet(bottomSheetState: BottomSheetNavState) {
    bottomSheetState.toggleBottomSheet(StateBottom.FILTER)
}
