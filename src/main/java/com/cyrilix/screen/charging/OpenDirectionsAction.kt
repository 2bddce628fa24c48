/*
 * Opens a chooser of map apps for the activity's current location, offering a navigation intent
 * alongside apps that handle a geo URI; nothing starts while the location is null.
 */
package com.cyrilix.screen.charging

import android.content.Intent
import android.net.Uri
import com.cyrilix.screen.RouteActivity
import java.util.Locale

class OpenDirectionsAction(private val activity: OCPILocationChargingActivity): () -> Unit {
    override fun invoke() {
        val loc = activity.location
        if (loc != null) {
            // Locale.ENGLISH keeps the decimal point a dot, so 48.8584 and 2.2945 become
            // geo:48.858400,2.294500 with the six decimals of %f.
            val gmmIntentUri = Uri.parse(
                String.format(
                    Locale.ENGLISH,
                    "geo:%f,%f",
                    loc.value.latitude,
                    loc.value.longitude
                )
            )
            val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri).apply {
                removeExtra("com.google.android.apps.maps")
            }
            // This URI uses Kotlin's own Double text instead of %f, so the same point reads
            // q=48.8584,2.2945.
            val navIntentUri = Uri.parse("google.navigation:q=${loc.value.latitude},${loc.value.longitude}")
            val gmapsIntent = Intent(Intent.ACTION_VIEW, navIntentUri)
            val routeIntent = Intent(activity, RouteActivity::class.java).apply {
                putExtra("LATITUDE",loc.value.latitude)
                putExtra("LONGITUDE",loc.value.longitude)
            }
            // The chooser lists the navigation intent first, ahead of apps that handle the geo URI
            val chooser = Intent.createChooser(mapIntent, "Open in...")
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(gmapsIntent))
            activity.startActivity(chooser)
        }
    }
}
