/*
 * Wraps a Google Map hosted in the activity's `R.id.map` fragment. It holds the map, a
 * `ClusterManager` of `MyItem` charging points and the `PersonRenderer` that draws them.
 * Everything is set up in the `getMapAsync` callback, so any call that touches `map` must wait
 * until that callback has run. Point items go through the cluster manager, and their icons come
 * from `setIconState` or from a Glide-loaded image. Location-based helpers read the fused last
 * location, move the camera and draw driving routes fetched from the Directions API.
 */
package com.cyrilix

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.location.Geocoder
import android.location.Location
import android.os.Build
import android.util.Log
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.cyrilix.coreviewmodel.data.AllPoint
import com.cyrilix.coreviewmodel.data.Geo
import com.cyrilix.view.bitmapDescriptorFromVector
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.google.maps.DirectionsApi
import com.google.maps.GeoApiContext
import com.google.maps.model.DirectionsResult
import com.google.maps.model.TravelMode
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import com.google.maps.android.ui.IconGenerator
import java.io.IOException

/**
 * Callers pass a `listener`, which receives the map once it is ready; the activity must already
 * contain the map fragment, because the fragment lookup runs during construction.
 */
class MapHelper(
    activity: AppCompatActivity,
    private val listener: (GoogleMap) -> Unit
) : ClusterManager.OnClusterItemInfoWindowClickListener<MyItem> {

    /**
     * This is a lateinit property assigned only in the async map callback; reading it earlier
     * throws `UninitializedPropertyAccessException`.
     */
    lateinit var map: GoogleMap
    /**
     * Stays null until the map is ready, so every `?.` call on it before then does nothing.
     */
    private var mClusterManager: ClusterManager<MyItem>? = null
    private val mapFragment = activity.supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
    var activity: AppCompatActivity = activity
    /**
     * Defaults to a no-op until `setOnPointClickListener` replaces it; it is read at click time,
     * so it may be set before or after the map is ready.
     */
    private var click: ((MyItem) -> Unit) = {}
    /**
     * A near-zero zoom change, so `zoom()` issues a camera animation while leaving the view
     * essentially where it is.
     */
    private val cu =  CameraUpdateFactory.zoomBy(0.0000001f)
    private val locationManager: android.location.LocationManager =
        activity.getSystemService(Context.LOCATION_SERVICE) as android.location.LocationManager

    /**
     * `map` is assigned first because `ClusterManager` and `PersonRenderer` both take it.
     */
    init {
        mapFragment.getMapAsync { googleMap ->
            map = googleMap
            // The listener runs before the cluster manager exists, so cluster calls it makes at
            // this point are no-ops.
            listener.invoke(googleMap)
            mClusterManager = ClusterManager(activity, map)
            // Routing camera-idle, marker-click and info-window events to the cluster manager lets
            // it recluster and dispatch item clicks.
            map.setOnCameraIdleListener(mClusterManager)
            map.setOnMarkerClickListener(mClusterManager)
            map.setOnInfoWindowClickListener(mClusterManager)
            // This must come after `mClusterManager` is assigned, because the renderer's
            // superclass constructor receives it.
            mClusterManager?.renderer = PersonRenderer()
            mClusterManager?.setOnClusterItemClickListener {
                it?.let { it1 -> click.invoke(it1) }
                // Returning true marks the click as handled, so the default marker behaviour does
                // not also run.
                true
            }
        }
    }

    fun zoom(){
        map.animateCamera(cu)
    }

    /**
     * This first drops any existing item at exactly the same coordinates that carries a custom
     * icon. It then adds an item with a remote icon when the operator has one and `alien` is
     * neither 0 nor 1; otherwise it adds an item with a null icon, which `setIconState` later
     * resolves.
     */
    private fun pointGroup(charging: AllPoint) {
        val allItems = mClusterManager?.algorithm?.items
        allItems?.forEach {
            if (charging.latitude == it.position.latitude && charging.longitude == it.position.longitude && it.icon != null) {
                Log.d("allItems", "est")
                mClusterManager?.removeItem(it)
            }
        }
        if (!charging.cpo?.icon.isNullOrEmpty() && charging.alien != 1 && charging.alien != 0) {
            // The item is added only inside the Glide callback, so it appears asynchronously, and
            // it never appears if the image fails to load.
            loadImageFromUrl(activity, charging.cpo?.icon ?: "") { bitmapDescriptor ->
                val GG = MyItem(
                    LatLng(charging.latitude, charging.longitude),
                    charging.id,
                    charging.active,
                    charging.alien,
                    charging.rotation,
                    "${charging.cpo?.name}",
                    bitmapDescriptor
                )
                mClusterManager?.addItem(GG)
            }
        } else
            mClusterManager?.addItem(
                MyItem(
                    LatLng(charging.latitude, charging.longitude),
                    charging.id,
                    charging.active,
                    charging.alien,
                    charging.rotation,
                    "${charging.cpo?.name}",
                    null
                )
            )
    }

    /**
     * A preloaded icon takes priority over everything else. Otherwise `alien` 1 selects the alien
     * drawables and `alien` 0 selects the plain car drawables, with `state` choosing the on or off
     * variant. Any other `alien` value keeps the default: for example, `alien` 2 with no icon
     * gives `ic_car_alien_charge_off`.
     */
    fun setIconState(myItem: MyItem): BitmapDescriptor {
        myItem.icon?.let {
            return it
        }
        var icon: Int = R.drawable.ic_car_alien_charge_off
        if (myItem.alien == 1)
            icon = if (myItem.state) R.drawable.ic_car_alien_charge else R.drawable.ic_car_alien_charge_off
        else if (myItem.alien == 0)
            icon = if (myItem.state) R.drawable.ic_car_charge else R.drawable.ic_car_charge_off
        return bitmapDescriptorFromVector(
            activity, icon) as BitmapDescriptor
    }

    //позиция чарки нужна в Geo
    fun addOnePointMap(charging: Geo, car: Boolean = true) {
        // Before the map is ready the call is silently skipped rather than throwing.
        if (::map.isInitialized) {
            val iconP = MarkerOptions().position(LatLng(charging.lat, charging.lng))
            // The marker is added directly to the map, outside the cluster manager, so
            // `clearClusterMap` does not remove it but `clearMap` does.
            map.addMarker(iconP.icon(bitmapDescriptorFromVector(activity, if (car) R.drawable.ic_car_point else R.drawable.ic_car_charge) as BitmapDescriptor))
        }
    }

    fun clearMap() {
        map.clear()
    }

    fun getMapZoom(): Float {
        return map.cameraPosition.zoom
    }

    fun clearClusterMap() {
        mClusterManager?.clearItems()
    }

    /**
     * Nothing happens unless both fine and coarse location are granted. If the last known location
     * is null, `exception` runs. A failed location task invokes neither callback.
     */
    fun getPositionUser(zoom: Float, result: (Location) -> Unit = {}, exception: () -> Unit = {}) {
        if (ActivityCompat.checkSelfPermission(
                activity,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(
                activity,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // Turns on the map's own blue-dot layer; this call is only reached with permissions
            // granted.
            map.isMyLocationEnabled = true
            val locationResult =
                LocationServices.getFusedLocationProviderClient(activity).lastLocation
            locationResult.addOnSuccessListener { location ->
                if (location != null) {
                    moveCameraToPointUser(location, zoom)
                    result.invoke(location)
                } else
                    exception.invoke()
            }
        }
    }

    /**
     * Both permissions must be granted. The camera target is captured before the last-location
     * request, and `result` receives the fused location.
     */
    fun getPosition(zoom: Float, result: (Location) -> Unit = {}, exception: () -> Unit = {}) {
        if (ActivityCompat.checkSelfPermission(
                activity,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(
                activity,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            val location = Location("")
            location.latitude = map.cameraPosition.target.latitude
            location.longitude = map.cameraPosition.target.longitude
            map.isMyLocationEnabled = true
            val locationResult =
                LocationServices.getFusedLocationProviderClient(activity).lastLocation
            locationResult.addOnSuccessListener { gLocation ->
                if (gLocation != null) {
                    moveCameraToPointUser(location, zoom)
                    result.invoke(gLocation)
                } else
                    exception.invoke()
            }
        }
    }

    /**
     * Each camera-idle event from here on calls `result`, so it fires repeatedly rather than once.
     */
    fun getViewPosition(result: (Float) -> Unit) {
        Log.e("ddddd", "ddddd")
        // This replaces the idle listener set in init and passes each camera-idle event on to
        // the cluster manager. The result is the distance in meters from the center
        // to the northeast corner, half the visible diagonal.
        map.setOnCameraIdleListener {
            mClusterManager?.onCameraIdle()
            Log.d("camera p", map.cameraPosition.target.toString())
            val bounds = map.projection.visibleRegion.latLngBounds
            val center = map.cameraPosition.target
            val northAixs = bounds.northeast
            val distance = FloatArray(1)
            Location.distanceBetween(
                center.latitude,
                center.longitude,
                northAixs.latitude,
                northAixs.longitude,
                distance
            )
            Log.e("sssss", "ssssss")
            result.invoke(distance[0])
        }
    }

    /**
     * This frames both the user's last location and `locationA`. The camera is centred on their
     * midpoint, and the zoom comes from the straight-line distance between them.
     */
    fun getViewTwoPosition(locationA: Geo) {
        if (ActivityCompat.checkSelfPermission(
                activity,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(
                activity,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            map.isMyLocationEnabled = true
            val locationResult =
                LocationServices.getFusedLocationProviderClient(activity).lastLocation
            locationResult.addOnSuccessListener { location ->
                if (location != null) {
                    val distance = FloatArray(1)
                    Location.distanceBetween(
                        location.latitude,
                        location.longitude,
                        locationA.lat,
                        locationA.lng,
                        distance
                    )
                    val l = Location("").apply {
                        // Equivalent to the average of the two latitudes: for 55.0 and 55.2 this
                        // gives 55.0 - (-0.2)/2 = 55.1.
                        latitude = location.latitude - (location.latitude - locationA.lat) / 2
                        longitude =
                            location.longitude - (location.longitude - locationA.lng) / 2
                    }
                    // The full distance between the points is passed as the radius, so 2000 m
                    // gives zoom 14.
                    moveCameraToPointUser(l, calculateZoomLevel(distance[0]).toFloat())
                }
            }
        }
    }

    // Zoom 16 fits a 500 m radius; every doubling of the radius lowers the zoom by one
    private fun calculateZoomLevel(radius: Float): Int {
        val zoomLevel: Int
        val scale = radius / 500
        // Worked examples: radius 2000 gives scale 4, log2 2, zoom 14; radius 300 gives scale 0.6,
        // log2 about -0.74, so 16.74 truncates to 16.
        zoomLevel = (16 - Math.log(scale.toDouble()) / Math.log(2.0)).toInt()
        Log.i("camera", "zoom level = $zoomLevel")
        return zoomLevel
    }

    /**
     * Replaces any earlier handler; only one cluster-item click handler is kept.
     */
    fun setOnPointClickListener(listener: (MyItem) -> Unit) {
        click = listener
    }

    fun moveCameraToPointUser(location: Location, zoom: Float) {
        // `moveCamera` jumps without animation, unlike `zoom()`, which animates.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(location.latitude, location.longitude), zoom))
    }

    fun moveCameraToPoint(location: LatLng, zoom: Float) {
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(location.latitude, location.longitude), zoom))
    }

    /**
     * Must run after the map is ready. Map padding also shifts where camera updates centre the
     * map, so content sits between the top and bottom overlays.
     */
    fun setMapStyle() {
        map.uiSettings.isMyLocationButtonEnabled = true
        map.uiSettings.isZoomControlsEnabled = true
        map.setPadding(
            0, activity.resources.getDimension(R.dimen.margin_110).toInt(),
            0, activity.resources.getDimension(R.dimen.margin_325).toInt()
        )
        map.setMapStyle(MapStyleOptions(activity.resources.getString(R.string.style_map)))
    }

    fun routAddress(address: Geo) {
        mapUpdate(geo = com.google.maps.model.LatLng(address.lat, address.lng))
    }

    fun routAddress(address: String) {
        mapUpdate(address = address)
    }

    /**
     * With no `address`, the route goes to `geo`; with a non-empty `address`, the address text is
     * sent as the destination. Nothing happens below Android P, because
     * `LocationManager.isLocationEnabled` requires API 28. Nothing happens either without both
     * permissions or with location services off.
     */
    fun mapUpdate(address: String? = null, geo: com.google.maps.model.LatLng? = null) {
        var directions: DirectionsResult? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (ActivityCompat.checkSelfPermission(
                    activity,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(
                    activity,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
                && locationManager.isLocationEnabled
            ) {
                val locationResult =
                    LocationServices.getFusedLocationProviderClient(activity).lastLocation
                locationResult.addOnSuccessListener { location: Location? ->
                    if (directions == null && location != null) {
                        val origin: com.google.maps.model.LatLng =
                            com.google.maps.model.LatLng(location.latitude, location.longitude)
                        // A new context is built per request and shut down in `finally`. If the
                        // `app.server` system property is set, it overrides the API base URL.
                        val context =
                            GeoApiContext.Builder().apiKey(activity.getString(R.string.key_map))
                                .apply { System.getProperty("app.server")?.let { baseUrlOverride(it) } }
                                .build()
                        try {
                            // `isNullOrEmpty` treats an empty address the same as null, which
                            // routes to `geo`.
                            directions = if (address.isNullOrEmpty())
                                DirectionsApi.newRequest(context).mode(TravelMode.DRIVING)
                                    .origin(origin)
                                    .destination(geo).await()
                            else
                                DirectionsApi.newRequest(context).mode(TravelMode.DRIVING)
                                    .origin(origin)
                                    .destination(address).await()

                            val path: List<com.google.maps.model.LatLng> =
                                directions!!.routes[0].overviewPolyline.decodePath()
                            val polylineOptions: PolylineOptions = PolylineOptions()
                            val builder = LatLngBounds.builder()
                            // Every decoded point goes both into the line and into the bounds, so
                            // the camera fit covers the whole route.
                            for (i in path.indices) {
                                polylineOptions.add(LatLng(path[i].lat, path[i].lng))
                                builder.include(LatLng(path[i].lat, path[i].lng))
                            }
                            // The marker sits on the last decoded point, which is the route's
                            // destination end.
                            map.addMarker(
                                MarkerOptions().position(
                                    LatLng(
                                        path[path.size - 1].lat,
                                        path[path.size - 1].lng
                                    )
                                )
                            )
                            polylineOptions.width(12f).color(ContextCompat.getColor(activity, R.color.Fill_Primary))
                            map.addPolyline(polylineOptions)
                            // Fits the route bounds with 25 px of padding inside the map's own
                            // padding.
                            map.moveCamera(
                                CameraUpdateFactory.newLatLngBounds(
                                    builder.build(),
                                    25
                                )
                            )
                        } catch (e: ApiException) {
                            e.printStackTrace()
                        } catch (e: InterruptedException) {
                            e.printStackTrace()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        } catch (e: Exception) {
                            // Any other exception lands here, including an empty route list
                            // hitting `routes[0]`. Instead of drawing a route, the camera then
                            // animates to the user's location at zoom 18.
                            directions = DirectionsResult()
                            map.animateCamera(
                                CameraUpdateFactory.newLatLngZoom(
                                    LatLng(
                                        location.latitude,
                                        location.longitude
                                    ), 18f
                                )
                            )
                        } finally {
                            context.shutdown()
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs the geocoder synchronously for at most one result. It returns "thoroughfare
     * featureName", with a missing part replaced by an empty string: thoroughfare null and feature
     * "12" gives " 12". Any exception or empty result yields "".
     */
    fun getAddress(it: Location): String {
        var res = ""
        try {
            val gcd = Geocoder(activity)
            val addresses = gcd.getFromLocation(
                it.latitude,
                it.longitude, 1
            )
            if (addresses != null && addresses.size > 0)
                res =
                    "${addresses[0].thoroughfare ?: ""} ${addresses[0].featureName ?: ""}"
        } catch (_: Exception) {
        }
        return res
    }


    /**
     * `callback` runs only when the bitmap is ready, on Glide's delivery thread; a failed load
     * never calls it. `DiskCacheStrategy.ALL` caches both the original and the transformed image.
     */
    fun loadImageFromUrl(
        context: Context,
        url: String,
        callback: (BitmapDescriptor) -> Unit
    ) {
        Glide.with(context)
            .asBitmap()
            .load(url)
            .diskCacheStrategy(DiskCacheStrategy.ALL) // Настройка кеширования
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    val bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(resource)
                    callback(bitmapDescriptor) // Вернуть BitmapDescriptor через коллбэк
                }

                // No held bitmap needs releasing, because the descriptor has already been created
                // from it.
                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
    }

    /**
     * Being an inner class, it reads the outer `map` and `mClusterManager`, so it can only be
     * constructed after both are set.
     */
    private inner class PersonRenderer : DefaultClusterRenderer<MyItem>(activity, map, mClusterManager) {
        private val mClusterIconGenerator: IconGenerator = IconGenerator(activity)
        private var mClusterProgress: ProgressBar? = null

        init {
            // The inflated layout becomes the cluster icon's content. The progress bar found in it
            // is shared by every cluster render.
            val multiProfile = activity.layoutInflater.inflate(R.layout.multi_profile, null)
            mClusterIconGenerator.setContentView(multiProfile)
            mClusterIconGenerator.setBackground(null)
            mClusterProgress =
                multiProfile.findViewById(R.id.progress_bar)
            mClusterProgress!!.progressDrawable =
                multiProfile.resources.getDrawable(R.drawable.circle_point)
        }

        override fun onBeforeClusterItemRendered(
            point: MyItem, markerOptions: MarkerOptions
        ) {
            // Single points get `setIconState`, so custom, alien and plain icons all pass through
            // one rule.
            markerOptions.position(point.position).icon(
                setIconState(point)
            )
        }

        override fun onClusterItemUpdated(point: MyItem, marker: Marker) {
            marker.setIcon(setIconState(point))
        }

        override fun setOnClusterItemInfoWindowClickListener(listener: ClusterManager.OnClusterItemInfoWindowClickListener<MyItem>?) {
            super.setOnClusterItemInfoWindowClickListener(listener)
        }

        override fun onBeforeClusterRendered(cluster: Cluster<MyItem>, markerOptions: MarkerOptions) {
            markerOptions.icon(getClusterIcon(cluster))
        }

        override fun onClusterUpdated(cluster: Cluster<MyItem>, marker: Marker) {
            marker.setIcon(getClusterIcon(cluster))
        }

        /**
         * The shared progress bar is set to the share of active items before `makeIcon` snapshots
         * the view, so the order of these two steps matters. For example, 3 active out of 4 gives
         * 75.
         */
        private fun getClusterIcon(cluster: Cluster<MyItem>): BitmapDescriptor {
            var count = 0
            cluster.items.forEach {
                if (it.state) count++

            }
            mClusterProgress!!.progress = (count.toDouble() / cluster.items.size * 100).toInt()
            // The icon shows the item count as text over the progress ring.
            return BitmapDescriptorFactory.fromBitmap(mClusterIconGenerator.makeIcon(cluster.size.toString()))
        }

        override fun shouldRenderAsCluster(cluster: Cluster<MyItem>): Boolean {
            // Only groups of three or more become cluster icons; pairs are drawn as individual
            // markers.
            return cluster.size > 2
        }

    }

    override fun onClusterItemInfoWindowClick(item: MyItem?) {
    }
}
