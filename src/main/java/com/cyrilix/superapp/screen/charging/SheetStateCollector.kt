/*
 * Reacts to bottom sheet state changes; Hidden and Expanded are only logged. On PartiallyExpanded
 * the view model's back handling always runs first, then the shared opening flag picks the branch:
 * while it is set, the flag is cleared and the view model is re-initialised only when the sheet's
 * location differs from the one already shown; otherwise the sheet is closed and reset to UNKNOWN.
 */
package com.cyrilix.superapp.screen.charging

import android.util.Log
import androidx.compose.material3.SheetValue
import com.cyrilix.coreviewmodel.data.swap.SealedLocationClass
import com.cyrilix.superapp.adapter.RateState
import com.cyrilix.superapp.view.state.BottomSheetNavState
import com.cyrilix.superapp.view.state.StateBottom
import com.cyrilix.viewmodel.ChargingLocationViewModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

internal class SheetStateCollector(
    private val chargingStationViewModel: ChargingLocationViewModel,
    private val opening: Ref.BooleanRef,
    private val bottomSheetState: BottomSheetNavState?,
    private val rateState: RateState,
) : FlowCollector<SheetValue> {
    override suspend fun emit(value: SheetValue) {
        when (value) {
            SheetValue.Hidden -> {
                Log.d("BottomSheetState", "Hidden")
            }
            SheetValue.PartiallyExpanded -> {
                chargingStationViewModel.onBackPressed()
                when {
                    // opening is a shared Ref, so clearing it here is seen by every holder; only
                    // the first partial expansion after it is set takes this branch.
                    opening.element -> {
                        opening.element = false
                        // Compared with equals, so a null sheet location against a null current
                        // location counts as the same and skips re-initialisation.
                        if ((bottomSheetState?.otherState as SealedLocationClass.Location?) !=
                            chargingStationViewModel.chargingInfoUiState.value?.location
                        ) {
                            chargingStationViewModel.initialFun((bottomSheetState?.otherState as SealedLocationClass.Location?))
                            // rateState is handed to the view model only when it is
                            // re-initialised.
                            chargingStationViewModel.rateState = rateState
                        }
                    }
                    else -> {
                        bottomSheetState?.closeBottomSheet()
                        bottomSheetState?.updateState(StateBottom.UNKNOWN)
                    }
                }

                Log.d("BottomSheetState", "[[PartiallyExpanded]]")
            }
            SheetValue.Expanded -> {
                Log.d("BottomSheetState", "[[Expanded]]")
            }
        }
    }
}
