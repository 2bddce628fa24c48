// Stand-in for the app's back end (not the real service), for the tests and the start command:
// the Directions answer of the maps web service, which the app's Directions client
// (google-maps-services) asks at app.server. The route goes from the origin along its street to
// the destination's longitude, then to the destination; its length and time come from those points.
package stubs.backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.maps.internal.PolylineEncoding
import com.google.maps.model.LatLng
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt
import okhttp3.mockwebserver.MockResponse

internal object Directions {
    private const val SPEED_KMH = 30.0 // the city's driving speed

    fun route(x: Exchange): MockResponse {
        val origin = point(x.query("origin"))
        val destination = point(x.query("destination"))
        // an address (not "lat,lng") is not looked up here
        val answer = if (origin == null || destination == null) JsonObject().apply {
            addProperty("status", "NOT_FOUND")
            add("routes", JsonArray())
        } else answer(listOf(origin, LatLng(origin.lat, destination.lng), destination))
        return MockResponse().setHeader("Content-Type", "application/json").setBody(answer.toString())
    }

    private fun point(value: String?): LatLng? =
        value?.split(',')?.mapNotNull { it.trim().toDoubleOrNull() }?.takeIf { it.size == 2 }?.let { LatLng(it[0], it[1]) }

    private fun answer(path: List<LatLng>): JsonObject {
        val meters = path.zipWithNext { a, b -> distance(a, b) }.sum().roundToInt()
        val seconds = (meters / (SPEED_KMH / 3.6)).roundToInt()
        fun json(p: LatLng) = JsonObject().apply { addProperty("lat", p.lat); addProperty("lng", p.lng) }
        fun value(v: Int, text: String) = JsonObject().apply { addProperty("value", v); addProperty("text", text) }
        val leg = JsonObject().apply {
            add("start_location", json(path.first()))
            add("end_location", json(path.last()))
            add("distance", value(meters, "%.1f km".format(java.util.Locale.US, meters / 1000.0)))
            add("duration", value(seconds, "${(seconds + 59) / 60} mins"))
            add("steps", JsonArray())
        }
        val route = JsonObject().apply {
            addProperty("summary", "")
            add("bounds", JsonObject().apply {
                add("northeast", json(LatLng(path.maxOf { it.lat }, path.maxOf { it.lng })))
                add("southwest", json(LatLng(path.minOf { it.lat }, path.minOf { it.lng })))
            })
            add("legs", JsonArray().apply { add(leg) })
            add("overview_polyline", JsonObject().apply { addProperty("points", PolylineEncoding.encode(path)) })
        }
        return JsonObject().apply {
            addProperty("status", "OK")
            add("routes", JsonArray().apply { add(route) })
        }
    }

    /** Great-circle distance in metres. */
    private fun distance(a: LatLng, b: LatLng): Double {
        val rad = Math.PI / 180
        val h = sin((b.lat - a.lat) * rad / 2).pow(2) + cos(a.lat * rad) * cos(b.lat * rad) * sin((b.lng - a.lng) * rad / 2).pow(2)
        return 2 * 6_371_000 * asin(sqrt(h))
    }
}
