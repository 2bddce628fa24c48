package com.cyrilix.superapp.screen.charging

import androidx.compose.material3.SheetValue
import com.cyrilix.coreviewmodel.data.swap.SealedLocationClass
import com.cyrilix.superapp.view.state.BottomSheetNavState
import com.cyrilix.superapp.view.state.StateBottom

// What ChargingBottom reads of the map's sheet: the location it holds and where the sheet stands.

/** The location put into the sheet; a new one is a new search result. */
val BottomSheetNavState.bottomValueSearch: SealedLocationClass? get() = otherState

val BottomSheetNavState.isOpen: Boolean get() = stateBottom != StateBottom.UNKNOWN

val BottomSheetNavState.initialSheetState: SheetValue get() = bottomSheetScaffoldState.bottomSheetState.currentValue

val BottomSheetNavState.isChargingContainer: Boolean
    get() = stateBottom == StateBottom.CHARGING || stateBottom == StateBottom.INFO_CHARGING || stateBottom == StateBottom.BOOKING

val BottomSheetNavState.isChargingSearchContainer: Boolean get() = stateBottom == StateBottom.CHARGING_SEARCH

/** Changes when the sheet switches to or from the station search. */
val BottomSheetNavState.chargingSearchSelector: StateBottom get() = stateBottom

val BottomSheetNavState.locationId: Int? get() = (otherState as? SealedLocationClass.Location)?.id

/** A location of a roaming operator (it has a cpo). */
val BottomSheetNavState.isOCPI: Boolean get() = (otherState as? SealedLocationClass.Location)?.cpo != null
