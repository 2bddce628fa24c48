package com.cyrilix.screen

import com.google.android.gms.maps.model.Marker

// Returning true consumes the marker click
internal object MarkerClickConsumer : (Marker) -> Boolean {
    /**
     * Every click is consumed, so the map's default marker click handling never runs.
     */
    override fun invoke(marker: Marker) = true
}
