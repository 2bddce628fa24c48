/*
 * Holds the bottom sheet's Material 3 scaffold state along with two shared Compose state holders:
 * the current bottom content mode and an optional selected location value. toggleBottomSheet,
 * updateBottomSheet and closeBottomSheet each launch a coroutine on the given scope. That
 * coroutine animates the sheet and writes the holders in a fixed order. The hidden state is
 * skipped, so closing only collapses the sheet to its partially expanded peek.
 */
package com.cyrilix.superapp.view.state

import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState

import com.cyrilix.coreviewmodel.data.swap.SealedLocationClass

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
class BottomSheetNavState(private val coroutineScope: CoroutineScope,
                          private val bottomInfoState: MutableState<StateBottom>,
                          private val someOtherState: MutableState<SealedLocationClass?>) {

    val bottomSheetScaffoldState = BottomSheetScaffoldState(
        bottomSheetState =
        SheetState(
            initialValue = SheetValue.PartiallyExpanded,

            skipHiddenState = true,
            skipPartiallyExpanded = false,
            confirmValueChange = { true }
        ),
        snackbarHostState = SnackbarHostState()
    )

    /**
     * Only the two info modes count; plain CHARGING or SWAPPING return false.
     */
    fun isSwappable() : Boolean = bottomInfoState.value == StateBottom.INFO_SWAPPING || bottomInfoState.value == StateBottom.INFO_CHARGING

    fun toggleBottomSheet(newState: StateBottom, newValue: SealedLocationClass? = null) {
        coroutineScope.launch {
            // partialExpand suspends until the collapse finishes, so the new content is written
            // while collapsed and then re-expanded.
            bottomSheetScaffoldState.bottomSheetState.partialExpand()
            // updateState launches its own coroutine, so the mode write runs apart from this one
            // rather than strictly before the expand below.
            updateState(newState)
            newValue?.let { data ->
                updateOtherState(data)
            }
            bottomSheetScaffoldState.bottomSheetState.expand()
        }
    }

    /**
     * Same as toggleBottomSheet but without the collapse, so content changes in place.
     */
    fun updateBottomSheet(newState: StateBottom, newValue: SealedLocationClass? = null) {
        coroutineScope.launch {
            updateState(newState)
            newValue?.let { data ->
                updateOtherState(data)
            }
            bottomSheetScaffoldState.bottomSheetState.expand()
        }
    }

    fun closeBottomSheet() {
        coroutineScope.launch {
            bottomSheetScaffoldState.bottomSheetState.partialExpand()
            // Only the location is cleared, after the collapse; the mode keeps its last value.
            clearOtherState()
        }
    }

    val stateBottom get() = bottomInfoState.value

    val otherState get() = someOtherState.value

    fun clearOtherState() {
        someOtherState.value = null
    }

    fun updateState(newState: StateBottom) {
        coroutineScope.launch {
            bottomInfoState.value = newState
            // Charging modes force expansion even when updateState is called directly.
            if (newState == StateBottom.CHARGING || newState == StateBottom.INFO_CHARGING) {
                bottomSheetScaffoldState.bottomSheetState.expand()
            }
        }
    }

    fun updateOtherState(newValue: SealedLocationClass) {
        someOtherState.value = newValue
    }
}
