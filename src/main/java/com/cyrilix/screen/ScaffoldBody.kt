package com.cyrilix.screen

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.cyrilix.superapp.di.ClusterAllPoint
import com.cyrilix.superapp.view.state.BottomSheetNavState
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.MapProperties
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

/**
 * The content of the map's scaffold: the loader or the map with its sheets (navigationMenuContent).
 */
@Suppress("FunctionName")
internal fun ScaffoldBody(
    containerItem: NavigationMenuActivity,
    modalBottomSheetState: ModalBottomSheetState,
    textSearchgState: MutableState<String>,
    scope: CoroutineScope,
    cameraStartPositionState: CameraPositionState,
    mapProperties: MutableState<MapProperties>,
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
): @Composable (PaddingValues) -> Unit = navigationMenuContent(
    containerItem, modalBottomSheetState, textSearchgState, scope, cameraStartPositionState,
    mapProperties, bottomSheetState, coroutineScope, selectorPoint, sizeMarker, progressVisible,
    sessionPercent, timer, latLng, popupBlue, statePopupBlue, popupGreen, statePopupGreen
)
