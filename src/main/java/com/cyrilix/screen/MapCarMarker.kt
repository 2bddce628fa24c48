/*
 * Draws one map marker at the given position, using the car_point vector drawable, turned into a
 * bitmap through the activity, as its icon. The 0.5 by 0.5 anchor centres the icon on the point.
 * Clicks go to MarkerClickConsumer, which consumes them.
 */
package com.cyrilix.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.geometry.Offset
import com.cyrilix.R
import com.cyrilix.view.bitmapDescriptorFromVector
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.MarkerState

internal class MapCarMarker(private val latLng: LatLng, private val activity: CarActivity) :
    @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The cast throws if the conversion returns anything other than a BitmapDescriptor.
        val icon =
            activity.bitmapDescriptorFromVector(
                vectorResId = R.drawable.car_point
            ) as BitmapDescriptor
        Marker(
            state = MarkerState(position = latLng),
            anchor = Offset(0.5f, 0.5f),
            icon = icon,
            onClick = MarkerClickConsumer
        )
    }
}
