/*
 * Reloads every point source with the updated filter: own points always, CPO points only for an
 * authorized user, and third-party public points only while the all-stations switch is non-zero.
 * The loader flag is raised before any request.
 */
package com.cyrilix.screen

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

/**
 * A connector type tapped in the filter sheet: toggles it (saved in FILTER_CONNECTOR_TYPES) and
 * loads the points again with the new types.
 */
internal class FilterSelection(
    private val activity: NavigationMenuActivity,
    private val progressVisible: Ref.ObjectRef<MutableState<Boolean>>
) : (String) -> Unit {
    override fun invoke(type: String) {
        // Must run first so the typeList read below already includes the tapped change.
        activity.navigationMenuViewModel.onTypeClicked(type)
        progressVisible.element.value = true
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
        // Any non-zero value, including the loading mode 3, triggers this reload.
        if (activity.navigationMenuViewModel.switchIsAllStations.value != 0)
            activity.navigationMenuViewModel.getPublicChargingList(
                activity.pointAlien,
                activity.navigationMenuViewModel.filterItem.typeList
            )
    }
}
