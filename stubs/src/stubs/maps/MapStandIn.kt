package stubs.maps

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.internal.IMapFragmentDelegate
import com.google.android.gms.maps.internal.IMapViewDelegate
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.VisibleRegion
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.tan

/**
 * Stand-in for the Google Maps renderer, which lives in Google Play services and so does not run
 * under Robolectric (there MapView only shows "won't run without Google Play services" and never
 * hands out its map). install() gives the Maps SDK (play-services-maps 19.0.0) a renderer of its own
 * in place of the one it would load from Play services: MapView (and SupportMapFragment) then gets a blank view and a map
 * that keeps its camera (moves report "camera idle" as a real map does), projects with Web Mercator,
 * and keeps the markers the app adds, which tests read from [markers], and the lines it draws
 * ([polylines], a route). It draws those lines and nothing else (no tiles, no markers).
 */
object MapStandIn {
    /** A marker the app put on the map; gone once the app removes it. */
    class PlacedMarker(options: MarkerOptions) {
        var position: LatLng = options.position
        var rotation: Float = options.rotation
        var visible: Boolean = options.isVisible
        var removed = false
        internal val delegate: Any by lazy { proxy(markerType, ::marker) }

        private fun marker(proxy: Any, m: Method, args: Array<Any?>): Any? = when (m.name) {
            // names as the SDK's Marker calls them (play-services-maps 19.0.0)
            "zzj" -> position
            "zzw" -> { position = args[0] as LatLng; null }
            "zze" -> rotation
            "zzx" -> { rotation = args[0] as Float; null }
            "zzI" -> visible
            "zzB" -> { visible = args[0] as Boolean; null }
            "zzo" -> { removed = true; null }
            "zzk", "zzl", "zzm" -> "m${System.identityHashCode(this)}"
            "zzE" -> args[0] === proxy
            "zzg" -> System.identityHashCode(proxy)
            else -> default(m)
        }
    }

    private val placed = mutableListOf<PlacedMarker>()

    /** The markers on the map now. */
    val markers: List<PlacedMarker> get() = placed.filter { !it.removed }

    private val lines = mutableListOf<PolylineOptions>()

    /** The points of each line the app drew on the map (a route). */
    val polylines: List<List<LatLng>> get() = lines.map { it.points }

    var camera = CameraPosition(LatLng(0.0, 0.0), 2f, 0f, 0f)
        private set

    private val listeners = HashMap<String, Pair<Any, Class<*>>>()
    private var view: View? = null
    private lateinit var markerType: Class<*>

    /** Puts the stand-in in place of the Play services renderer; call before a map is shown. */
    fun install() {
        placed.clear()
        lines.clear()
        listeners.clear()
        camera = CameraPosition(LatLng(0.0, 0.0), 2f, 0f, 0f)
        markerType = IGoogleMapDelegate::class.java.getMethod("addMarker", MarkerOptions::class.java).returnType
        // The SDK keeps the renderer it got from Play services in one static field of this class.
        val holder = Class.forName("com.google.android.gms.maps.internal.zzcc")
        val field = holder.declaredFields.single { f ->
            f.type.isInterface && f.type.methods.any { it.returnType == IMapViewDelegate::class.java }
        }
        field.isAccessible = true
        field.set(null, proxy(field.type, ::creator))
    }

    /** Moves the map as the user's fingers would: the app hears the move and then "camera idle". */
    fun pan(target: LatLng, zoom: Float = camera.zoom) {
        camera = CameraPosition(target, zoom, 0f, 0f)
        fire("setOnCameraMoveStartedListener", 1) // REASON_GESTURE
        fire("setOnCameraMoveListener")
        fire("setOnCameraIdleListener")
    }

    /** Taps a marker, as the map reports it to the app. */
    fun click(marker: PlacedMarker): Boolean {
        val (listener, type) = listeners["setOnMarkerClickListener"] ?: return false
        return single(type).invoke(listener, marker.delegate) as Boolean
    }

    private fun creator(proxy: Any, m: Method, args: Array<Any?>): Any? = when {
        m.returnType == IMapViewDelegate::class.java -> proxy(IMapViewDelegate::class.java) { _, v, a ->
            when (v.name) {
                "onCreate" -> { view = Lines(ObjectWrapper.unwrap(args[0] as IObjectWrapper) as Context); null }
                "getView" -> ObjectWrapper.wrap(view!!)
                "getMap" -> map
                "getMapAsync" -> { single(v.parameterTypes[0]).invoke(a[0], map); null }
                else -> default(v)
            }
        }
        // SupportMapFragment's renderer: its view is blank, its map the same as MapView's
        m.returnType == IMapFragmentDelegate::class.java -> proxy(IMapFragmentDelegate::class.java) { _, v, a ->
            when (v.name) {
                "onCreateView" -> ObjectWrapper.wrap(Lines((ObjectWrapper.unwrap(a[0] as IObjectWrapper) as LayoutInflater).context).also { view = it })
                "getMap" -> map
                // as a real map, once the call has returned (MapHelper's callback uses the helper)
                "getMapAsync" -> { Handler(Looper.getMainLooper()).post { single(v.parameterTypes[0]).invoke(a[0], map) }; null }
                else -> default(v)
            }
        }
        m.name == "zze" -> proxy(m.returnType, ::cameraUpdate)
        m.returnType == Int::class.javaPrimitiveType -> 0
        else -> default(m)
    }

    /** A camera update is kept as the change it makes to the camera. */
    private fun cameraUpdate(proxy: Any, m: Method, a: Array<Any?>): Any? {
        val change: (CameraPosition) -> CameraPosition = when (m.name) {
            "newCameraPosition" -> { _ -> a[0] as CameraPosition }
            "newLatLng" -> { c -> CameraPosition(a[0] as LatLng, c.zoom, c.tilt, c.bearing) }
            "newLatLngZoom" -> { c -> CameraPosition(a[0] as LatLng, a[1] as Float, c.tilt, c.bearing) }
            "newLatLngBounds", "newLatLngBoundsWithSize" -> { c -> CameraPosition((a[0] as LatLngBounds).center, c.zoom, c.tilt, c.bearing) }
            "zoomIn" -> { c -> CameraPosition(c.target, c.zoom + 1, c.tilt, c.bearing) }
            "zoomOut" -> { c -> CameraPosition(c.target, c.zoom - 1, c.tilt, c.bearing) }
            "zoomTo" -> { c -> CameraPosition(c.target, a[0] as Float, c.tilt, c.bearing) }
            "zoomBy", "zoomByWithFocus" -> { c -> CameraPosition(c.target, c.zoom + a[0] as Float, c.tilt, c.bearing) }
            else -> { c -> c }
        }
        return ObjectWrapper.wrap(change)
    }

    private val map: IGoogleMapDelegate by lazy { proxy(IGoogleMapDelegate::class.java, ::map) }

    @Suppress("UNCHECKED_CAST")
    private fun map(proxy: Any, m: Method, a: Array<Any?>): Any? = when {
        m.name == "getCameraPosition" -> camera
        m.name.startsWith("moveCamera") || m.name.startsWith("animateCamera") -> {
            camera = (ObjectWrapper.unwrap(a[0] as IObjectWrapper) as (CameraPosition) -> CameraPosition)(camera)
            a.lastOrNull()?.takeIf { m.name != "moveCamera" && m.name != "animateCamera" }?.let {
                m.parameterTypes.last().getMethod("zzc").invoke(it) // the callback's onFinish
            }
            // As a real map, it reports the move and then that the camera is idle.
            Handler(Looper.getMainLooper()).post {
                fire("setOnCameraMoveStartedListener", 1)
                fire("setOnCameraMoveListener")
                fire("setOnCameraIdleListener")
            }
            null
        }
        m.name.startsWith("setOn") || m.name == "setInfoWindowAdapter" -> {
            if (a[0] == null) listeners.remove(m.name) else listeners[m.name] = a[0]!! to m.parameterTypes[0]
            if (m.name == "setOnMapLoadedCallback" && a[0] != null) Handler(Looper.getMainLooper()).post { fire(m.name) }
            null
        }
        m.name == "addMarker" -> PlacedMarker(a[0] as MarkerOptions).also { placed += it }.delegate
        m.name == "addPolyline" -> { lines += a[0] as PolylineOptions; view?.invalidate(); default(m) }
        m.name == "getProjection" -> proxy(m.returnType, ::projection)
        m.name == "getMaxZoomLevel" -> 21f
        m.name == "getMinZoomLevel" -> 2f
        m.name == "setMapStyle" -> true
        else -> default(m)
    }

    private fun fire(name: String, vararg args: Any) {
        val (listener, type) = listeners[name] ?: return
        single(type).invoke(listener, *args)
    }

    /** The map's blank view (plain grey land): it draws the app's lines where the projection puts them. */
    private class Lines(context: Context) : FrameLayout(context) {
        init { setWillNotDraw(false); setBackgroundColor(Color.LTGRAY) }

        override fun onDraw(canvas: Canvas) {
            for (line in lines) {
                val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; color = line.color; strokeWidth = line.width }
                val path = Path()
                line.points.map(::toScreen).forEachIndexed { i, p -> if (i == 0) path.moveTo(p.x.toFloat(), p.y.toFloat()) else path.lineTo(p.x.toFloat(), p.y.toFloat()) }
                canvas.drawPath(path, paint)
            }
        }
    }

    private val size get() = 256.0 * 2.0.pow(camera.zoom.toDouble())
    private val width get() = view?.width?.takeIf { it > 0 } ?: 1080
    private val height get() = view?.height?.takeIf { it > 0 } ?: 1920
    private fun x(l: LatLng) = (l.longitude + 180) / 360 * size
    private fun y(l: LatLng) = (1 - ln(tan(l.latitude * PI / 180) + 1 / kotlin.math.cos(l.latitude * PI / 180)) / PI) / 2 * size
    private fun toScreen(l: LatLng) = Point((x(l) - x(camera.target) + width / 2.0).toInt(), (y(l) - y(camera.target) + height / 2.0).toInt())

    /** Web Mercator at the camera's zoom, 256 px a tile, the target at the view's centre. */
    private fun projection(proxy: Any, m: Method, a: Array<Any?>): Any? {
        fun latLng(px: Double, py: Double): LatLng {
            val wx = x(camera.target) + px - width / 2.0
            val wy = y(camera.target) + py - height / 2.0
            val lat = atan(kotlin.math.sinh(PI * (1 - 2 * wy / size))) * 180 / PI
            return LatLng(lat, wx / size * 360 - 180)
        }
        return when (m.name) {
            "toScreenLocation", "toScreenLocationWithAltitude" -> ObjectWrapper.wrap(toScreen(a[0] as LatLng))
            "fromScreenLocation" -> (ObjectWrapper.unwrap(a[0] as IObjectWrapper) as Point).let { latLng(it.x.toDouble(), it.y.toDouble()) }
            "getVisibleRegion" -> {
                val nearLeft = latLng(0.0, height.toDouble())
                val nearRight = latLng(width.toDouble(), height.toDouble())
                val farLeft = latLng(0.0, 0.0)
                val farRight = latLng(width.toDouble(), 0.0)
                VisibleRegion(nearLeft, nearRight, farLeft, farRight, LatLngBounds(nearLeft, farRight))
            }
            else -> default(m)
        }
    }

    /** The one method of a callback interface the SDK hands over. */
    private fun single(type: Class<*>): Method = type.declaredMethods.single()

    private fun default(m: Method): Any? = when (m.returnType) {
        Boolean::class.javaPrimitiveType -> false
        Int::class.javaPrimitiveType -> 0
        Float::class.javaPrimitiveType -> 0f
        Double::class.javaPrimitiveType -> 0.0
        Long::class.javaPrimitiveType -> 0L
        String::class.java -> ""
        IObjectWrapper::class.java -> ObjectWrapper.wrap(Any())
        else -> if (m.returnType.isInterface) proxy(m.returnType) { _, v, _ -> default(v) } else null
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> proxy(type: Class<T>, handler: (Any, Method, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { p, m, a ->
            when (m.name) {
                "equals" -> if (m.parameterCount == 1 && m.declaringClass == Any::class.java) p === a!![0] else handler(p, m, a ?: emptyArray())
                "hashCode" -> System.identityHashCode(p)
                "toString" -> "MapStandIn(${type.simpleName})"
                "asBinder" -> null
                else -> handler(p, m, a ?: emptyArray())
            }
        } as T
}
