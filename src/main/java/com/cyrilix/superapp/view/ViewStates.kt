package com.cyrilix.superapp.view

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState

/** The phases of PullToRefreshLayout, with the text its indicator shows. */
enum class RefreshIndicatorState(@StringRes val messageRes: Int) {
    Default(R.string.pull_to_refresh),
    PullingDown(R.string.pull_to_refresh),
    ReachedThreshold(R.string.release_to_refresh),
    Refreshing(R.string.refreshing)
}

/** How many bars SignalIndicator fills. */
enum class SignalState { NO_SIGNAL, LOW, MEDIUM, HIGH }

/** Places MapOverlay content at map coordinates. */
class MapOverlayScope(val cameraPositionState: CameraPositionState) {
    /** The screen position of latLng; read again when the camera moves. */
    fun toPx(latLng: LatLng): IntOffset {
        cameraPositionState.position
        val point = cameraPositionState.projection?.toScreenLocation(latLng) ?: return IntOffset.Zero
        return IntOffset(point.x, point.y)
    }
}

/** One 50dp row of WheelPicker; the selected one is bold. */
@Composable
fun WheelItem(data: List<String>, selectedItem: MutableState<Int>, index: Int) {
    Box(Modifier.width(100.dp).height(50.dp), contentAlignment = Alignment.Center) {
        Text(
            text = data[index],
            fontWeight = if (index == selectedItem.value) FontWeight.Bold else FontWeight.Normal
        )
    }
}
