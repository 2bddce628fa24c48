/*
 * Returns a handler that tells the view model a free-station click happened, then requests
 * charging points near the activity's point using the current type, free and network filters. It
 * turns the progress indicator on after the requests are issued.
 */
package com.cyrilix.screen

import androidx.compose.runtime.MutableState
import com.cyrilix.coreviewmodel.Data
import kotlin.jvm.internal.Ref

fun loadChargingPoints(
    context: NavigationMenuActivity,
    progressVisible: Ref.ObjectRef<MutableState<Boolean>>
): () -> Unit = {
    context.navigationMenuViewModel.onFreeStationClick()

    context.navigationMenuViewModel.getChargingList(
        context.point,
        context.navigationMenuViewModel.filterItem.typeList,
        context.navigationMenuViewModel.filterItem.switchFree,
        context.navigationMenuViewModel.filterItem.switchNetwork
    )

    if (context.navigationMenuViewModel.isAuthorized()) {
        // Runs only for authorized users and uses the separate CPOpoint with the same filter
        // fields.
        context.navigationMenuViewModel.getCPOChargingList(
            context.CPOpoint,
            context.navigationMenuViewModel.filterItem.typeList,
            context.navigationMenuViewModel.filterItem.switchFree,
            context.navigationMenuViewModel.filterItem.switchNetwork
        )
    }

    progressVisible.element.value = true
}
