package com.cyrilix.screen

import android.content.Intent
import android.net.Uri
import com.cyrilix.R
import com.google.android.gms.maps.model.LatLng
import java.util.Locale

/**
 * Opens a chooser for viewing latLng on a map, plus a turn-by-turn navigation option.
 */
class OpenNavigationAction(
    private val latLng: LatLng,
    private val activity: CarActivity,
) : () -> Unit {
    /**
     * Locale.ENGLISH keeps a dot as the decimal separator, so the geo URI parses in every locale.
     */
    override fun invoke() {
        // Create Uri object.
        val gmmIntentUri = Uri.parse(
            String.format(
                Locale.ENGLISH,
                "geo:%f,%f",
                latLng.latitude,
                latLng.longitude
            )
        )
        // Create an Intent from gmmIntentUri. Set the action to ACTION_VIEW
        val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
        mapIntent.removeExtra("com.google.android.apps.maps")

        // Intent that starts navigation to the same location
        val navigationIntent =
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("google.navigation:q=" + latLng.latitude + "," + latLng.longitude)
            )

        // Create a chooser intent, which is a dialog box showing the android intents supported

        val chooser: Intent = Intent.createChooser(mapIntent, activity.getString(R.string.open_in))
        // Adds the navigation intent as an extra entry at the top of the chooser.
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(navigationIntent))
        // The chooser itself always resolves, even with no map app.
        activity.startActivity(chooser)
    }
}
