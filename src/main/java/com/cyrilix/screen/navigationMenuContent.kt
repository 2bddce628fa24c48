/*
 * Builds the padding-taking content lambda for the navigation menu screen. While an authorized
 * user's data is still missing it shows only a loader. Otherwise it lays out a modal bottom sheet,
 * built by navigationSheetContent, over the map, built by navigationMapContent. Most parameters
 * pass straight through to the map builder. The same sheet state and scope go to both builders, so
 * either side can drive the sheet.
 */
package com.cyrilix.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.superapp.di.ClusterAllPoint
import com.cyrilix.superapp.view.state.BottomSheetNavState
import com.cyrilix.view.loader
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.MapProperties
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

/**
 * The gate needs both isAuthorized() and a null value in either userStateDataApp or debtStateData.
 * For example, an authorized user whose user state is loaded but whose debt state is still null
 * sees the loader. Unauthorized users always go to the map.
 */
fun navigationMenuContent(
    activity: NavigationMenuActivity,
    modalBottomSheetState: ModalBottomSheetState,
    textSearchgState: MutableState<String>,
    scope: CoroutineScope,
    cameraStartPositionState: CameraPositionState,
    mapPropertiesState: MutableState<MapProperties>,
    bottomSheetState: BottomSheetNavState,
    coroutineScope: CoroutineScope,
    selectorPoint: Ref.ObjectRef<MutableState<ClusterAllPoint?>>,
    sizeMarker: Int,
    progressVisible: Ref.ObjectRef<MutableState<Boolean>>,
    sessionPercent: MutableState<String>,
    timer: MutableState<String>,
    latLng: MutableState<LatLng>,
    popupBlue: Ref.FloatRef,
    statePopupBlue: MutableState<Boolean>,
    popupGreen: Ref.FloatRef,
    statePopupGreen: MutableState<Boolean>
)
        : @Composable() ((PaddingValues) -> Unit) =
    { paddingValues ->
        if (activity.navigationMenuViewModel.isAuthorized() && (activity.navigationMenuViewModel.userStateDataApp.value == null || activity.navigationMenuViewModel.debtStateData.value == null)) {
            // The placeholder fills its background with Fill_Primary and pins the loader to the
            // top-start corner.
            Box(
                modifier = Modifier.background(colorResource(R.color.Fill_Primary)),
                contentAlignment = Alignment.TopStart
            ) {
                loader()
            }
        } else {
            // The sheet background is transparent and its elevation is 0, so only the content
            // drawn by navigationSheetContent shows. modalBottomSheetState is both the sheet's
            // state and an argument to each builder.
            ModalBottomSheetLayout(
                sheetContent = navigationSheetContent(
                    textSearchgState,
                    modalBottomSheetState,
                    activity,
                    scope
                ),
                sheetState = modalBottomSheetState,
                sheetBackgroundColor = colorResource(R.color.transparent),
                sheetElevation = 0.dp,
                content = navigationMapContent(
                    cameraStartPositionState,
                    mapPropertiesState,
                    bottomSheetState,
                    activity,
                    coroutineScope,
                    selectorPoint,
                    sizeMarker,
                    scope,
                    modalBottomSheetState,
                    progressVisible,
                    sessionPercent,
                    timer,
                    latLng,
                    popupBlue,
                    statePopupBlue,
                    popupGreen,
                    statePopupGreen
                ),

                )


        }

    }
