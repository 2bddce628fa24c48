/*
 * Handles a chosen location by clearing the selected cluster point, moving the camera to it at
 * zoom 16, and opening the bottom sheet in the CHARGING state with that location. It then passes
 * the new camera position to the navigation view model, which refreshes cluster items for it.
 */
package com.cyrilix.screen

import androidx.compose.runtime.MutableState
import com.cyrilix.coreviewmodel.data.swap.SealedLocationClass
import com.cyrilix.superapp.di.ClusterAllPoint
import com.cyrilix.superapp.view.state.BottomSheetNavState
import com.cyrilix.superapp.view.state.StateBottom
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class CustomRendererClusteringLocationSelected(
    private val selectorPoint: MutableState<ClusterAllPoint?>,
    private val cameraStartPositionState: CameraPositionState,
    private val coroutineScope: CoroutineScope,
    private val activity: NavigationMenuActivity,
    private val bottomSheetState: BottomSheetNavState
) : (SealedLocationClass.Location) -> Unit {
    override fun invoke(location: SealedLocationClass.Location) {
        selectorPoint.value = null
        // The target latitude is 0.0025 below the location's, so 48.0000 becomes 47.9975, while
        // the longitude is unchanged.
        cameraStartPositionState.position = CameraPosition.fromLatLngZoom(
            LatLng(
                location.latitude.minus(0.0025),
                location.longitude
            ),
            16f
        )
        // Launched rather than awaited, so the view model calls below do not wait for the bottom
        // sheet update.
        coroutineScope.launch {
            bottomSheetState.updateBottomSheet(
                newState = StateBottom.CHARGING,
                newValue = location
            )
        }
        activity.navigationMenuViewModel.updateCameraPosition(cameraStartPositionState.position)
        activity.navigationMenuViewModel.updateClusterItems(cameraPosition = cameraStartPositionState.position)
    }

}
