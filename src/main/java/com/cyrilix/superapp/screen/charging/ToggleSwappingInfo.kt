/*
 * Forwards to the navigation state's toggle, passing the INFO_SWAPPING bottom-sheet state.
 */
package com.cyrilix.superapp.screen.charging

import com.cyrilix.superapp.view.state.BottomSheetNavState
import com.cyrilix.superapp.view.state.StateBottom

fun toggleSwappingInfo(
    bottomSheetState: BottomSheetNavState
) {
    bottomSheetState.toggleBottomSheet(StateBottom.INFO_SWAPPING)
}
