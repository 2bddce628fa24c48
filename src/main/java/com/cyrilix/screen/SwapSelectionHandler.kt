/*
 * Reacts to a swap selection by clearing the currently selected cluster point. It then opens the
 * bottom sheet in the swapping state for the chosen item.
 */
package com.cyrilix.screen

import android.util.Log
import androidx.compose.runtime.MutableState
import com.cyrilix.coreviewmodel.data.swap.SealedLocationClass
import com.cyrilix.superapp.di.ClusterAllPoint
import com.cyrilix.superapp.view.state.BottomSheetNavState
import com.cyrilix.superapp.view.state.StateBottom
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Internal helper class that processes swap selection.
 */
internal class SwapSelectionHandler(
    private val selectorPoint: Ref.ObjectRef<MutableState<ClusterAllPoint?>>,
    private val coroutineScope: CoroutineScope,
    private val bottomSheetState: BottomSheetNavState
) : (SealedLocationClass.Swap) -> Unit {

    override fun invoke(swappingItem: SealedLocationClass.Swap) {
        Log.d("SWAPING", "getSwappingItem")
        // The clear happens synchronously through the shared ref, so the selection is already null
        // before the sheet change is launched.
        selectorPoint.element.value = null

        // The sheet toggle is launched in the given scope rather than run inline.
        coroutineScope.launch {
            bottomSheetState.toggleBottomSheet(
                StateBottom.SWAPPING,
                swappingItem,
            )
        }
    }
}
