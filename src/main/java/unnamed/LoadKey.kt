package unnamed

import android.content.Context
import com.google.android.gms.maps.MapsInitializer

/**
 * Loads the maps SDK, with the API key of the manifest, before the first map is shown.
 */
fun loadKey(context: Context) {
    MapsInitializer.initialize(context.applicationContext)
}
