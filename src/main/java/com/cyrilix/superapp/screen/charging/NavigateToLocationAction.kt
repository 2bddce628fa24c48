/*
 * A click callback that asks the view model to navigate to the captured location, passing its
 * latitude and longitude as a LatLng.
 */
package com.cyrilix.superapp.screen.charging

import com.cyrilix.coreviewmodel.data.swap.SealedLocationClass
import com.cyrilix.viewmodel.ChargingLocationViewModel
import com.google.android.gms.maps.model.LatLng

class NavigateToLocationAction(
    private val chargingStationViewModel: ChargingLocationViewModel,
    private val location: SealedLocationClass.Location,
) : () -> Unit {
    override fun invoke() {
        // The coordinates are read when the click happens, from the location object given at
        // construction.
        chargingStationViewModel.navigateToLocation(
            LatLng(
                location.latitude,
                location.longitude,
            ),
        )
    }
}
