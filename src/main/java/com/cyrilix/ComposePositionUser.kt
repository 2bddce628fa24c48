package com.cyrilix

import android.Manifest
import android.content.pm.PackageManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng

/**
 * The device's last known position, for screens drawn with maps-compose (no MapHelper). Without
 * both location permissions neither callback runs; exception runs when no position is known.
 */
fun getComposePositionUser(activity: AppCompatActivity, result: (LatLng) -> Unit = {}, exception: () -> Unit = {}) {
    if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
        ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
    ) {
        LocationServices.getFusedLocationProviderClient(activity).lastLocation.addOnSuccessListener { location ->
            if (location != null) result(LatLng(location.latitude, location.longitude)) else exception()
        }
    }
}
