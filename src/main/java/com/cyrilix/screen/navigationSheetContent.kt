package com.cyrilix.screen

import android.content.Intent
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.cyrilix.screen.auth.LoginActivity
import com.cyrilix.superapp.view.SearchBottomModal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The station search sheet: a picked own-network or roaming point (alien 3) is loaded as a
 * location, which opens its charging sheet; a guest gets the login screen instead.
 */
fun navigationSheetContent(
    textSearchgState: MutableState<String>,
    modalBottomSheetState: ModalBottomSheetState,
    activity: NavigationMenuActivity,
    scope: CoroutineScope
): @Composable ColumnScope.() -> Unit = {
    SearchBottomModal(
        textSearchgState,
        modalBottomSheetState,
        activity.navigationMenuViewModel.electroPointStateData,
        activity.navigationMenuViewModel.ocpiPointStateData
    ) { point ->
        scope.launch { modalBottomSheetState.hide() }
        if (!activity.navigationMenuViewModel.isAuthorized())
            activity.startActivity(Intent(activity, LoginActivity::class.java))
        else if (point.alien == 3)
            activity.navigationMenuViewModel.getChargingLocationOCPI(activity.navigationMenuViewModel.locationItem, point.id)
        else
            activity.navigationMenuViewModel.getChargingLocation(activity.navigationMenuViewModel.locationItem, point.id)
    }
}
