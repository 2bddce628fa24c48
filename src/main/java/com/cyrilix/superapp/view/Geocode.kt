package com.cyrilix.superapp.view

import android.content.Context
import android.location.Geocoder
import com.cyrilix.coreviewmodel.data.rent.Coordinates
import java.util.Locale

/**
 * The street address at the coordinates, from Android's Geocoder; "lat, lng" when none is found.
 */
fun getAddress(context: Context, coordinates: Coordinates?): String {
    if (coordinates == null) return ""
    return geocode(context, coordinates.lat, coordinates.lng)
}

@Suppress("DEPRECATION")
private fun geocode(context: Context, lat: Double, lng: Double): String =
    try {
        Geocoder(context, Locale.getDefault()).getFromLocation(lat, lng, 1)
            ?.firstOrNull()?.getAddressLine(0)
    } catch (e: Exception) {
        null
    } ?: "$lat, $lng"
