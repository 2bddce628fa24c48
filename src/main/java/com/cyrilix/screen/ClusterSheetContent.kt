/*
 * Builds the map layer beneath a bottom sheet. It sets up a distance-based cluster manager and
 * renderer, passes them with route callbacks to the activity's CustomRendererClustering, and draws
 * one marker per car in the view model's user state. A coroutine watches the sheet's target value
 * and copies it into activity.stateSheetValue, clearing the selected marker when the sheet settles
 * back to partially expanded. Camera idle events send the position to the view model and, unless
 * it is exactly 0,0, to latLngNewPositionGlobal.
 */
package com.cyrilix.screen

import android.content.Intent
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import com.cyrilix.R
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.screen.auth.LoginActivity
import com.cyrilix.superapp.di.ClusterAllPoint
import com.cyrilix.superapp.view.ClusterMarkerRender
import com.cyrilix.superapp.view.ComposeUiClusterRenderer
import com.cyrilix.superapp.view.state.BottomSheetNavState
import com.cyrilix.view.bitmapDescriptorFromVector
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.algo.NonHierarchicalDistanceBasedAlgorithm
import com.google.maps.android.clustering.algo.PreCachingAlgorithmDecorator
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.MapEffect
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.clustering.rememberClusterManager
import com.google.maps.android.compose.rememberMarkerState
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

@OptIn(ExperimentalMaterial3Api::class)

class ClusterSheetContent(
    private val bottomSheetState: BottomSheetNavState,
    private val activity: NavigationMenuActivity,
    private val coroutineScope: CoroutineScope,
    private val cameraStartPositionState: CameraPositionState,
    private val selectorPoint: Ref.ObjectRef<MutableState<ClusterAllPoint?>>,
    private val sizeMarker: Int

) {
    @Composable
    operator fun invoke(){
        // Items closer than 90 are grouped into one cluster.
        val algorithm = NonHierarchicalDistanceBasedAlgorithm<ClusterAllPoint?>().apply {
            maxDistanceBetweenClusteredItems = 90
        }
        // The manager is nullable, so the algorithm is set only when one exists; the decorator
        // precomputes clusters for neighbouring zoom levels.
        val clusterManager = rememberClusterManager<ClusterAllPoint>().also {
            it?.algorithm = PreCachingAlgorithmDecorator(algorithm)
        }
        val renderer: ComposeUiClusterRenderer<ClusterAllPoint>? = ClusterMarkerRender(clusterManager)
        val coinQuery =
            bottomSheetState.bottomSheetScaffoldState.bottomSheetState.targetValue
        // The effect restarts when the target value changes, and snapshotFlow then emits every
        // later target value read inside it.
        LaunchedEffect(key1 = coinQuery, block = {
            snapshotFlow {
                bottomSheetState.bottomSheetScaffoldState.bottomSheetState.targetValue
            }.collect {
                // The marker is cleared only on the step into PartiallyExpanded, judged against
                // the value last stored on the activity, so a repeated emission does not clear it
                // twice; Hidden is never stored.
                if(it == SheetValue.PartiallyExpanded && activity.stateSheetValue != SheetValue.PartiallyExpanded){
                    renderer?.clearSelectedMarker(selectorPoint.element.value, sizeMarker)
                    activity.stateSheetValue = it
                }
                if(it == SheetValue.Expanded) {
                    activity.stateSheetValue = it
                }
            }
        })
        MapEffect { map ->
            map.setOnCameraIdleListener {
                // A target of exactly 0,0 is not kept globally, but the view model still gets
                // every idle position.
                if(map.cameraPosition.target != LatLng(0.0, 0.0)){
                    latLngNewPositionGlobal = map.cameraPosition
                }
                activity.navigationMenuViewModel.updateCameraPosition(map.cameraPosition)

            }
        }
        // selectorPoint.element is passed positionally, so the renderer shares the same selection
        // state that the sheet listener clears.
        activity.CustomRendererClustering(
            coroutineScope = coroutineScope,
            bottomSheetState = bottomSheetState,
            cameraPositionState = cameraStartPositionState,
            clusterManager = clusterManager,
            selectorPoint.element,
            mViewRenderer = renderer,
            onRouteClick = { index ->
                activity.navigationMenuViewModel.getSwappingStation((activity.navigationMenuViewModel.swappingItem), index)
                bottomSheetState.closeBottomSheet()
            },
            onRouteLocationClick = { index ->
                if (activity.navigationMenuViewModel.isAuthorized()) activity.navigationMenuViewModel.getChargingLocation((activity.navigationMenuViewModel.locationItem), index)
                else activity.startActivity(Intent(activity, LoginActivity::class.java))
            },
            onRouteLocationClickOCPI = {  locationItem ->
                if (activity.navigationMenuViewModel.isAuthorized()) activity.navigationMenuViewModel.getChargingLocationOCPI((activity.navigationMenuViewModel.locationItem), locationItem)
                else activity.startActivity(Intent(activity, LoginActivity::class.java))
            }
        )
        // The loop runs zero times when the user state or its car marker list is null.
        for (index in 0 until (activity.navigationMenuViewModel.userStateDataApp.value?.carMapMarkers?.size ?: 0)) {
            // A car with no geo coordinates is placed at 0,0.
            val markerPosition = LatLng(
                activity.navigationMenuViewModel.userStateDataApp.value?.carMapMarkers?.get(index)?.geo?.lat ?: 0.0,
                activity.navigationMenuViewModel.userStateDataApp.value?.carMapMarkers?.get(index)?.geo?.lng ?: 0.0
            )
            // The remembered state keeps only its first position, so the current position is
            // assigned on each recomposition to move the marker, for example when a car's latitude
            // changes from 10.0 to 10.1.
            val markerState = rememberMarkerState(
                position = markerPosition
            )
            markerState.position = markerPosition
            // Returning true marks the click as handled.
            Marker(
                state = markerState,
                icon = bitmapDescriptorFromVector(activity, R.drawable.car_point) as BitmapDescriptor,
                rotation = activity.navigationMenuViewModel.userStateDataApp.value?.carMapMarkers?.get(index)?.rotation ?: 0f,
                // Car markers consume the click
                onClick = { true }
            )
        }
    }
}
