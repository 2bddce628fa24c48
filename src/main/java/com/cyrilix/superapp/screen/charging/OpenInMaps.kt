/*
 * Opens a chooser that lets the user show the held station location in a geo-capable app or start
 * navigation to it. The location is read from the shared state on every invocation. The activity
 * is used to start the chooser, so it must still be alive when this is invoked.
 */
package com.cyrilix.superapp.screen.charging

import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import androidx.compose.runtime.MutableState
import com.cyrilix.coreviewmodel.data.charging.location.Location
import com.cyrilix.screen.RouteActivity
import java.util.Locale

class OpenInMaps(private val location: MutableState<Location>, private val activity: StationActivity) :
    () -> Unit {
    override fun invoke() {
        // Locale.ENGLISH keeps a dot as the decimal mark, so 48.1 becomes 48.100000 rather than
        // 48,100000, which would break the comma-separated coordinate pair.
        val geoURI = String.format(
            Locale.ENGLISH,
            "geo:%f,%f",
            location.value.latitude,
            location.value.longitude
        )
        val uri = Uri.parse(geoURI)
        val geoIntent = Intent(Intent.ACTION_VIEW, uri)
        geoIntent.removeExtra("com.google.android.apps.maps")

        val gmmIntentUri = Uri.parse(
            "google.navigation:q=${location.value.latitude},${location.value.longitude}"
        )
        val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)

        val routeIntent = Intent(activity, RouteActivity::class.java)
        routeIntent.putExtra("LATITUDE", location.value.latitude)
        routeIntent.putExtra("LONGITUDE", location.value.longitude)

        // Chooser for any geo-capable app, with Google navigation offered first
        val chooserIntent = Intent.createChooser(geoIntent, "Open in...")
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf<Parcelable>(mapIntent))
        activity.startActivity(chooserIntent)
    }
}
