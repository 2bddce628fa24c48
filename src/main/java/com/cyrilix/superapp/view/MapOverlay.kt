/*
 * Fills the available space with a Box and runs the caller's content with a MapOverlayScope built
 * from the given camera position state.
 */
package com.cyrilix.superapp.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.google.maps.android.compose.CameraPositionState

@Composable
fun MapOverlay(
    cameraPositionState: CameraPositionState,
    content: @Composable MapOverlayScope.() -> Unit
) {
    Box(modifier = Modifier.fillMaxSize()) {
        MapOverlayScope(cameraPositionState).content()
    }
}
