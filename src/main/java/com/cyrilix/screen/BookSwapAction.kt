package com.cyrilix.screen

import android.content.Intent
import androidx.compose.runtime.MutableState
import com.cyrilix.coreviewmodel.data.swap.SealedLocationClass
import com.cyrilix.coreviewmodel.data.swap.Stations
import com.cyrilix.screen.charging.BookingSwappingActivity
import com.cyrilix.superapp.view.state.BottomSheetNavState

/**
 * The swap sheets' booking button (listenerBooking): the shown location, narrowed to the chosen
 * station and rate, goes to the shared SwapState, which BookingSwappingActivity reads.
 */
internal class BookSwapAction(
    private val activity: NavigationMenuActivity,
    private val bottomSheetState: BottomSheetNavState,
    private val itemStation: MutableState<Stations?>,
    private val swappingRate: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        activity.navigationMenuViewModel.swapState.swap = (bottomSheetState.otherState as SealedLocationClass.Swap?)
            ?.copy(stations = listOfNotNull(itemStation.value), swappingRatePosition = swappingRate.value)
        activity.startActivity(Intent(activity, BookingSwappingActivity::class.java))
    }
}

/** The info sheet's booking button: the same as the swap sheet's. */
internal typealias SwappingInfoAction1 = BookSwapAction
