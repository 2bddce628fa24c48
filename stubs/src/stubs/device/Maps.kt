// Stand-in for Google Play services' map (not part of the app), for the tests and the start
// command: Robolectric has no Play services, so a SupportMapFragment never gets its map and
// CameraUpdateFactory is never initialised. These shadows (registered in
// src/test/resources/robolectric.properties) hand out a map that draws nothing and accepts every
// call, so the screens that wait for their map go on.
package stubs.device

import android.os.Handler
import android.os.Looper
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import java.lang.reflect.Proxy
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(SupportMapFragment::class)
class ShadowSupportMapFragment {
    /** The map is ready at once; the callback runs on the main thread, after the caller returns. */
    @Implementation
    fun getMapAsync(callback: OnMapReadyCallback) {
        Handler(Looper.getMainLooper()).post { callback.onMapReady(GoogleMap(NoOpMap.of(IGoogleMapDelegate::class.java))) }
    }
}

/**
 * Play services' delegate interfaces answered by nothing: false, 0, null, the camera on (0, 0), or
 * another such delegate.
 */
object NoOpMap {
    fun <T> of(type: Class<T>): T = type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { proxy, method, args ->
        when (method.name) {
            "equals" -> proxy === args?.get(0)
            "hashCode" -> System.identityHashCode(proxy)
            "toString" -> "NoOpMap(${type.simpleName})"
            else -> answer(method.returnType)
        }
    })

    private fun answer(type: Class<*>): Any? = when (type) {
        java.lang.Boolean.TYPE -> false
        java.lang.Integer.TYPE -> 0
        java.lang.Long.TYPE -> 0L
        java.lang.Float.TYPE -> 0f
        java.lang.Double.TYPE -> 0.0
        CameraPosition::class.java -> CameraPosition(LatLng(0.0, 0.0), 0f, 0f, 0f)
        else -> if (type.isInterface && type.name.startsWith("com.google.android.gms.")) of(type) else null
    }
}
