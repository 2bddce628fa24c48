package com.cyrilix.screen

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

/**
 * The "all stations" switch of the filter sheet. On: third-party public points are loaded (mode 3,
 * which AlienPointEventHandler ends on its own and turns into 2). Off: they are dropped from the map.
 */
internal class FilterDismiss(
    private val activity: NavigationMenuActivity,
    private val progressVisible: Ref.ObjectRef<MutableState<Boolean>>
) : () -> Unit {
    override fun invoke() {
        if (activity.navigationMenuViewModel.switchIsAllStations.value == 0) {
            activity.navigationMenuViewModel.switchIsAllStations.value = 3
            progressVisible.element.value = true
            activity.navigationMenuViewModel.getPublicChargingList(
                activity.pointAlien,
                activity.navigationMenuViewModel.filterItem.typeList
            )
        } else {
            activity.navigationMenuViewModel.switchIsAllStations.value = 0
            activity.navigationMenuViewModel.delOtherClusterItems()
        }
    }
}
