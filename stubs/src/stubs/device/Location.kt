// Stand-in for the device's position (not part of the app), for the tests and the start command:
// the fused location provider lives in Google Play services, which does not run under
// Robolectric, so the app's request for the last position would never be answered. This shadow
// (registered in src/test/resources/robolectric.properties) hands the app a client whose last
// position is DevicePosition.at: a place in the data's city, unless the start command
// (--location LAT,LNG) sets another.
package stubs.device

import android.app.Activity
import android.location.Location
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.Tasks
import java.lang.reflect.Proxy
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

object DevicePosition {
    /** Where the device is: the city centre of the stand-in's data. */
    var at = LatLng(55.7558, 37.6173)

    /** The app asks only for the last position; it is known at once. */
    internal val client = Proxy.newProxyInstance(
        FusedLocationProviderClient::class.java.classLoader, arrayOf(FusedLocationProviderClient::class.java)
    ) { proxy, method, args ->
        when (method.name) {
            "getLastLocation" -> Tasks.forResult(Location("fused").apply {
                latitude = at.latitude
                longitude = at.longitude
                time = System.currentTimeMillis()
            })
            "equals" -> proxy === args?.get(0)
            "hashCode" -> System.identityHashCode(proxy)
            "toString" -> "DevicePosition.client"
            else -> throw UnsupportedOperationException("the position stand-in has no ${method.name}")
        }
    } as FusedLocationProviderClient
}

@Implements(LocationServices::class)
class ShadowLocationServices {
    companion object {
        @JvmStatic
        @Implementation
        fun getFusedLocationProviderClient(activity: Activity): FusedLocationProviderClient = DevicePosition.client
    }
}
