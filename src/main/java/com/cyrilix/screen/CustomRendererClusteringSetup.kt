/*
 * Wires click listeners onto the cluster manager, and does nothing if the manager is null. A
 * cluster tap launches a camera update in the view model's scope. An item tap marks the item as
 * selected. It then either reopens an active charging session or routes the item by type to one of
 * the three click callbacks or to login.
 */
package com.cyrilix.screen

import android.content.Intent
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import com.cyrilix.screen.auth.LoginActivity
import com.cyrilix.superapp.di.ClusterAllPoint
import com.cyrilix.superapp.view.ComposeUiClusterRenderer
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.compose.CameraPositionState
import kotlinx.coroutines.launch

internal class CustomRendererClusteringSetup(
    private val clusterManager: ClusterManager<ClusterAllPoint>?,
    private val activity: NavigationMenuActivity,
    private val cameraStartPositionState: CameraPositionState,
    private val renderer: ComposeUiClusterRenderer<ClusterAllPoint>?,
    private val sizeMarker: Int,
    private val selectorPoint: MutableState<ClusterAllPoint?>,
    private val clickOnLocation: (Int) -> Unit,
    private val clickOnLocationOCPI: (Int) -> Unit,
    private val click: (Int) -> Unit,
) : () -> Unit {
    override fun invoke() {
        clusterManager?.apply {
            setOnClusterClickListener { cluster ->
                activity.navigationMenuViewModel.viewModelScope.launch(
                    block = CustomRendererClusteringClusterClick(
                        cluster = cluster,
                        cameraStartPositionState = cameraStartPositionState,
                    )
                )
                // Returning true consumes the cluster click, so the map library's default handling
                // for it does not run.
                true
            }
            setOnClusterItemClickListener {
                // Updates the tapped item's marker with sizeMarker before the item becomes the
                // selected point.
                this@CustomRendererClusteringSetup.renderer?.updateItem(it, sizeMarker)
                selectorPoint.value = it
                // An active charging session is shown instead of the tapped point
                if (activity.navigationMenuViewModel.userStateDataApp.value?.charging?.items?.isNotEmpty() == true) {
                    // Uses the first charging item's id and falls back to 0 when that id is null.
                    activity.renderSession(
                        sessionId = activity.navigationMenuViewModel.userStateDataApp.value?.charging?.items?.get(
                            0
                        )?.id
                            ?: 0
                    )
                } else if (activity.navigationMenuViewModel.userStateDataApp.value?.chargingRoaming?.itemsOCPI?.isNotEmpty() == true) {
                    // Roaming sessions are checked only when no regular charging session exists.
                    activity.renderSessionOCPI(
                        sessionId = activity.navigationMenuViewModel.userStateDataApp.value?.chargingRoaming?.itemsOCPI?.get(
                            0
                        )?.id ?: 0
                    )
                } else {
                    // An item of any type other than 0, 1 or 3 is still selected but triggers no
                    // callback.
                    when (it.type) {
                        // Type 0 items that have stations need an authorized user; otherwise the
                        // login screen opens and clickOnLocation is not called.
                        0 -> if (it.stations == null) {
                            clickOnLocation(it.id)
                        } else if (activity.navigationMenuViewModel.isAuthorized()) {
                            clickOnLocation(it.id)
                        } else {
                            activity.startActivity(Intent(activity, LoginActivity::class.java))
                        }

                        1 -> clickOnLocationOCPI(it.id)
                        3 -> click(it.id)
                    }
                }
                true
            }
        }
    }

}
