/*
 * Composable wrapper for the map screen. It holds the state objects handed to its constructor and,
 * on each composition, builds a CustomScaffold from four things: a MapMenuAction bound to the
 * activity, a ScaffoldBody given the map, sheet, search, marker, progress, timer and popup state,
 * the primary fill colour, and the MAP menu state. The caller creates and owns those state
 * objects. Because they are passed by reference, changes made through them by either side show up
 * on the other.
 */
package com.cyrilix.screen

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.colorResource
import com.cyrilix.R
import com.cyrilix.superapp.di.ClusterAllPoint
import com.cyrilix.superapp.view.state.BottomSheetNavState
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.MapProperties
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref
import unnamed.MenuState

@OptIn(
    ExperimentalMaterialApi::class,
)
/**
 * The Ref holders wrap a mutable element or float. Code holding the same holder therefore sees a
 * new selected point, progress state or popup offset when the element is reassigned.
 */
internal class ScaffoldContent(
    private val stateReviews: MutableState<Boolean>,
    private val containerItem: NavigationMenuActivity,
    private val modalBottomSheetState: ModalBottomSheetState,
    private val textSearchgState: MutableState<String>,
    private val scope: CoroutineScope,
    private val cameraStartPositionState: CameraPositionState,
    private val mapProperties: MutableState<MapProperties>,
    private val bottomSheetState: BottomSheetNavState,
    private val coroutineScope: CoroutineScope,
    private val selectorPoint: Ref.ObjectRef<MutableState<ClusterAllPoint?>>,
    private val sizeMarker: Int,
    private val progressVisible: Ref.ObjectRef<MutableState<Boolean>>,
    private val sessionPercent: MutableState<String>,
    private val timer: MutableState<String>,
    private val latLng: MutableState<LatLng>,
    private val popupBlue: Ref.FloatRef,
    private val statePopupBlue: MutableState<Boolean>,
    private val popupGreen: Ref.FloatRef,
    private val statePopupGreen: MutableState<Boolean>
) {

    @OptIn(
        ExperimentalMaterialApi::class
    )
    @Composable
    operator fun invoke(it: PaddingValues) {
        // New MapMenuAction and ScaffoldBody instances are built on every composition. This does
        // not reset any screen state, because that state lives in the objects passed in, not in
        // the wrappers.
        unnamed.CustomScaffold(
            menuListener = MapMenuAction(containerItem),
            content = ScaffoldBody(
                containerItem,
                modalBottomSheetState,
                textSearchgState,
                scope,
                cameraStartPositionState,
                mapProperties,
                bottomSheetState,
                coroutineScope,
                selectorPoint,
                sizeMarker,
                progressVisible,
                sessionPercent,
                timer,
                latLng,
                popupBlue,
                statePopupBlue,
                popupGreen,
                statePopupGreen
            ),
            backgroundColor = colorResource(id = R.color.Fill_Primary),
            menuState = MenuState.MAP,
        )
    }
}
