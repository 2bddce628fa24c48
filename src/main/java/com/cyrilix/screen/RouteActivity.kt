/*
 * Shows a map that routes to a point whose latitude and longitude come from the launching intent's
 * extras, then centres on the user at a fixed zoom.
 */
package com.cyrilix.screen

import android.os.Bundle
import android.util.Log
import com.cyrilix.MapHelper
import com.cyrilix.coreviewbinding.viewBinding
import com.cyrilix.coreviewmodel.data.Geo
import com.cyrilix.databinding.ActivityRouteBinding
import com.cyrilix.view.MvvmAppCompatActivity

class RouteActivity : MvvmAppCompatActivity() {
    private val binding by viewBinding(inflate = ActivityRouteBinding::inflate)
    /**
     * Set in onCreate; the map callback reads this field, so that callback must run only after the
     * assignment has finished.
     */
    private lateinit var mapHelper: MapHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Runs once the map is ready: draws the route to the passed point and centres on the user
        mapHelper = MapHelper(this) {
            mapHelper.setMapStyle()
            // A missing coordinate extra falls back to 0.0, so an intent without extras routes to
            // latitude 0, longitude 0.
            mapHelper.routAddress(
                Geo(
                    lat = intent?.getDoubleExtra(
                        KEY_LATITUDE,
                        0.0
                    ) ?: 0.0,
                    lng = intent?.getDoubleExtra(
                        KEY_LONGITUDE,
                        0.0
                    ) ?: 0.0
                )
            )
            mapHelper.getPositionUser(ZOOM)
            Log.d("ddsfsdfsdfsdfsfsdfsdf", intent?.getStringExtra(KEY_ADDRESS).toString())
        }
    }

    companion object {
        const val ZOOM = 14f
        /**
         * Callers must put these keys in the intent: coordinates as doubles, address as a string
         * that is only logged.
         */
        const val KEY_LATITUDE = "LATITUDE"
        const val KEY_LONGITUDE = "LONGITUDE"
        const val KEY_ADDRESS = "ADDRESS"
    }
}
