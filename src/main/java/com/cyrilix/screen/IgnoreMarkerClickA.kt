/*
 * Marker click handler that always returns false, leaving default handling.
 */
package com.cyrilix.screen

import com.google.android.gms.maps.model.Marker

object IgnoreMarkerClickA : (Marker) -> Boolean {
    override fun invoke(it: Marker): Boolean {
        return false
    }
}
