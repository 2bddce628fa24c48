/*
 * Opens a chooser of apps that can show the charging location on a map, built from the activity's
 * current location value.
 */
package com.cyrilix.screen.charging

import android.content.Intent
import android.net.Uri
import com.cyrilix.screen.RouteActivity
import java.util.Locale

internal class OpenRouteInMaps(
    private val activity: LocationChargingActivity
) : Function0<Unit> {
    override fun invoke() {
        // Without a known location nothing opens.
        val location = activity.location ?: return
        // Locale.ENGLISH keeps a dot as the decimal separator, since %f with six decimals would
        // give 55,750000 under a comma locale and break the geo URI.
        val gmmIntentUri = Uri.parse(
            String.format(
                Locale.ENGLISH,
                "geo:%f,%f",
                location.value.latitude,
                location.value.longitude
            )
        )
        val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
        mapIntent.removeExtra("com.google.android.apps.maps")

        // String templates format the Doubles without any locale, so the coordinates keep a dot
        // here as well.
        val navigationIntentUri =
            Uri.parse("google.navigation:q=${location.value.latitude},${location.value.longitude}")
        val mapIntent2 = Intent(Intent.ACTION_VIEW, navigationIntentUri)
        val intent = Intent(activity, RouteActivity::class.java)
        intent.putExtra("LATITUDE", location.value.latitude)
        intent.putExtra("LONGITUDE", location.value.longitude)

        // Chooser for map apps, with the navigation intent offered as an extra option
        val chooserIntent = Intent.createChooser(mapIntent, "Open in...")
        // The navigation intent is offered next to the apps that handle the geo intent.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(mapIntent2))

        // The chooser opens on top of the activity, and the activity stays in the back stack.
        activity.startActivity(chooserIntent)
    }
}
