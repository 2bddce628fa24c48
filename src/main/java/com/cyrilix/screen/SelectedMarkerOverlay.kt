/*
 * Draws the animated marker for the selected point, reading it from the shared selectorPoint
 * reference so that it follows selection changes made elsewhere.
 */
package com.cyrilix.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.cyrilix.superapp.di.ClusterAllPoint
import com.cyrilix.superapp.view.AnimatedMarkers
import com.cyrilix.superapp.view.MapOverlayScope
import kotlin.jvm.internal.Ref

class SelectedMarkerOverlay(
    private val selectorPoint: Ref.ObjectRef<MutableState<ClusterAllPoint?>>
) {
    @Composable
    operator fun invoke(mapOverlay: MapOverlayScope){
        mapOverlay.AnimatedMarkers(selectorPoint.element.value)
    }
}
