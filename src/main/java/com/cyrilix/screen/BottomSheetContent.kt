/*
 * Picks which bottom sheet body to draw from the current stateBottom of the shared
 * BottomSheetNavState, and wires each body to callbacks that act on the activity's navigation view
 * model. The filter sheet gets action objects plus three lambdas: one resets filters and reloads
 * the charging lists, one toggles the swapping filter, and one opens the cars sheet. The swapping
 * sheets share the itemStation and swappingRate MutableState objects with their action objects, so
 * a change made by one is seen by the others on recomposition. progressVisible is read through its
 * element field at call time, so the lambdas write into whatever MutableState the holder carries
 * then.
 */
package com.cyrilix.screen

import android.util.Log
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.cyrilix.coreviewmodel.data.swap.SealedLocationClass
import com.cyrilix.coreviewmodel.data.swap.Stations
import com.cyrilix.superapp.screen.charging.ChargingBottom
import com.cyrilix.superapp.screen.charging.FilterBottom
import com.cyrilix.superapp.screen.charging.SwappingBottom
import com.cyrilix.superapp.screen.charging.SwappingInfoBottom
import com.cyrilix.superapp.utils.isNotNullOrEmpty
import com.cyrilix.superapp.view.state.BottomSheetNavState
import com.cyrilix.superapp.view.state.StateBottom
import com.google.maps.android.compose.CameraPositionState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The two coroutine scopes are used apart: coroutineScope is handed to SwappingBottom, while scope
 * only launches the cars sheet opening.
 */
class BottomSheetContent(
    private val bottomSheetState: BottomSheetNavState,
    private val activity: NavigationMenuActivity,
    private val swappingRate: MutableState<Int>,
    private val itemStation: MutableState<Stations?>,
    private val coroutineScope: CoroutineScope,
    private val progressVisible: Ref.ObjectRef<MutableState<Boolean>>,
    private val cameraStartPositionState: CameraPositionState,
    private val scope: CoroutineScope,
    private val carsModalBottomSheetState: ModalBottomSheetState,
) {
    @Composable
    fun ColumnScope.Content() {
        // UNKNOWN draws nothing, and every state not named here, such as the charging states,
        // falls through to ChargingBottom.
        when (bottomSheetState.stateBottom) {
            StateBottom.FILTER -> {
                FilterBottom(
                    activity.navigationMenuViewModel.selectedConnectorTypes.value,
                    activity.navigationMenuViewModel.connectorStateData.value,
                    activity.navigationMenuViewModel.switchIsAllStations.value,
                    activity.navigationMenuViewModel.swappingFilterState.value,
                    activity.navigationMenuViewModel.swappingPointStateData.value.isNotNullOrEmpty(),
                    activity.navigationMenuViewModel.selectedCar.value,
                    FilterSelection(activity, progressVisible),
                    FilterDismiss(
                        activity,
                        progressVisible,
                    ),
                    {
                        // Reset callback: the progress flag is set before the requests start, and
                        // switchIsAllStations drops to 0 while the connector types are cleared, so
                        // both lists reload with the emptied filterItem.
                        activity.navigationMenuViewModel.swappingFilterState.value = false
                        progressVisible.element.value = true
                        activity.navigationMenuViewModel.switchIsAllStations.value = 0
                        activity.navigationMenuViewModel.onClearType()
                        activity.navigationMenuViewModel.getChargingList(
                            activity.point,
                            activity.navigationMenuViewModel.filterItem.typeList,
                            activity.navigationMenuViewModel.filterItem.switchFree,
                            activity.navigationMenuViewModel.filterItem.switchNetwork
                        )
                        // The CPO list around activity.CPOpoint is requested only for authorized
                        // users, while the public list around activity.point is requested in every
                        // case.
                        if (activity.navigationMenuViewModel.isAuthorized())
                            activity.navigationMenuViewModel.getCPOChargingList(
                                activity.CPOpoint,
                                activity.navigationMenuViewModel.filterItem.typeList,
                                activity.navigationMenuViewModel.filterItem.switchFree,
                                activity.navigationMenuViewModel.filterItem.switchNetwork
                            )
                    }, {
                        // Toggle callback: when the swapping filter is on, it switches back to
                        // charging with the same reload as reset, plus refreshed cluster items at
                        // the current camera position; otherwise it turns the filter on and
                        // requests swapping stations around activity.swappingPoint.
                        if (activity.navigationMenuViewModel.swappingFilterState.value) {
                            activity.navigationMenuViewModel.swappingFilterState.value = false
                            activity.navigationMenuViewModel.switchIsAllStations.value = 0
                            activity.navigationMenuViewModel.onClearType()
                            activity.navigationMenuViewModel.getChargingList(
                                activity.point,
                                activity.navigationMenuViewModel.filterItem.typeList,
                                activity.navigationMenuViewModel.filterItem.switchFree,
                                activity.navigationMenuViewModel.filterItem.switchNetwork
                            )
                            if (activity.navigationMenuViewModel.isAuthorized())
                                activity.navigationMenuViewModel.getCPOChargingList(
                                    activity.CPOpoint,
                                    activity.navigationMenuViewModel.filterItem.typeList,
                                    activity.navigationMenuViewModel.filterItem.switchFree,
                                    activity.navigationMenuViewModel.filterItem.switchNetwork
                                )
                            activity.navigationMenuViewModel.updateClusterItems(
                                cameraStartPositionState.position
                            )
                        } else {
                            activity.navigationMenuViewModel.swappingFilterState.value = true
                            activity.navigationMenuViewModel.onSwapingStationFilterClick(
                                activity.swappingPoint
                            )
                        }
                        // Progress is shown in both branches, because each one starts a load.
                        progressVisible.element.value = true
                    },
                    {
                        // show() suspends while the sheet animates, so it runs in a launched
                        // coroutine rather than directly in the click handler.
                        scope.launch {
                            showCarsBottomSheet(carsModalBottomSheetState)
                        }
                    }
                )
            }

            StateBottom.SWAPPING -> {
                // A different swap location was opened: show its first station
                if (activity.stateStationId != (bottomSheetState.otherState as SealedLocationClass.Swap?)?.id
                        ?: 0) {
                    // When stations is non-null it must hold at least one entry, as get(0) throws
                    // on an empty list; a null location or list sets itemStation to null.
                    itemStation.value = (bottomSheetState.otherState as SealedLocationClass.Swap?)?.stations?.get(0)
                }
                // The id is stored after the comparison, so later recompositions of the same
                // location leave itemStation alone.
                activity.stateStationId = (bottomSheetState.otherState as SealedLocationClass.Swap?)?.id ?: 0
                Log.d(
                    "SWAPING",
                    (bottomSheetState.otherState as SealedLocationClass.Swap?).toString()
                )
                Log.d("SWAPING", itemStation.value.toString())

                // The book and start actions receive the same itemStation and swappingRate that
                // the sheet itself reads, so they act on the station currently shown.
                SwappingBottom(
                    swappingRate,
                    coroutineScope,
                    bottomSheetState,
                    itemStation,
                    ShowEvCompatibleCars(activity),
                    BookSwapAction(
                        activity,
                        bottomSheetState,
                        itemStation,
                        swappingRate
                    ),
                    StartSwapAction(
                        activity,
                        bottomSheetState,
                        itemStation,
                        swappingRate
                    )
                )
            }

            StateBottom.INFO_SWAPPING -> {
                // The info sheet reuses the same itemStation and swappingRate, so it shows the
                // station picked in the swapping sheet.
                SwappingInfoBottom(
                    swappingRate,
                    itemStation,
                    bottomSheetState,
                    SwappingInfoAction1(
                        activity,
                        bottomSheetState,
                        itemStation,
                        swappingRate
                    ),
                    SwappingInfoAction2(
                        activity,
                        bottomSheetState,
                        itemStation,
                        swappingRate
                    )
                )
            }

            StateBottom.UNKNOWN -> {}
            else -> {
                // The session, booking and gate results come from holders owned by the activity,
                // so they are still there when the sheet is redrawn.
                ChargingBottom(
                    state = bottomSheetState,
                    rateState = activity.navigationMenuViewModel.rateState,
                    startChargingSessionResult = activity.startChargingSessionResult,
                    OCPISessionResult = activity.starOCPIChargingSessionResult,
                    OCPIBookingResult = activity.starOCPIChargingBookingResult,
                    gateState = activity.gateState,
                )
            }
        }
    }
}
