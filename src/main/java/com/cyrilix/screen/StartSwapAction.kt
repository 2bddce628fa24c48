package com.cyrilix.screen

import android.content.Intent
import androidx.compose.runtime.MutableState
import com.cyrilix.coreviewmodel.data.swap.SealedLocationClass
import com.cyrilix.coreviewmodel.data.swap.Stations
import com.cyrilix.screen.charging.StartSwappingActivity
import com.cyrilix.superapp.view.state.BottomSheetNavState

/**
 * The swap sheets' swap button (listenerSwapping): as the booking button, for
 * StartSwappingActivity.
 */
internal class StartSwapAction(
    private val activity: NavigationMenuActivity,
    private val bottomSheetState: BottomSheetNavState,
    private val itemStation: MutableState<Stations?>,
    private val swappingRate: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        activity.navigationMenuViewModel.swapState.swap = (bottomSheetState.otherState as SealedLocationClass.Swap?)
            ?.copy(stations = listOfNotNull(itemStation.value), swappingRatePosition = swappingRate.value)
        activity.startActivity(Intent(activity, StartSwappingActivity::class.java))
    }
}

/** The info sheet's swap button: the same as the swap sheet's. */
internal typealias SwappingInfoAction2 = StartSwapAction
