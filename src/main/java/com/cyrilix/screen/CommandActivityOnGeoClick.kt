package com.cyrilix.screen

import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.MutableState
import com.cyrilix.R
import com.cyrilix.coreviewmodel.data.SensorsState
import java.util.Locale

/** Opens the car's position in a map app (a chooser); nothing without a position. */
fun CommandActivity.onGeoClick(state: MutableState<SensorsState>) {
    val coordinates = state.value.sensors.geo?.coordinates ?: return
    val uri = Uri.parse(String.format(Locale.ENGLISH, "geo:%f,%f", coordinates.lat, coordinates.lng))
    startActivity(Intent.createChooser(Intent(Intent.ACTION_VIEW, uri), getString(R.string.open_in)))
}
