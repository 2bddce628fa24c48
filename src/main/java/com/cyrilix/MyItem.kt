package com.cyrilix

import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem

/**
 * A charging point on MapHelper's cluster map: state is the point's active flag, alien picks the
 * stock icon (0 own, 1 alien) and icon, when set, replaces it.
 */
class MyItem(
    private val latLng: LatLng,
    val id: Int,
    val state: Boolean,
    val alien: Int,
    val rotation: Float,
    private val name: String,
    val icon: BitmapDescriptor?
) : ClusterItem {
    override fun getPosition(): LatLng = latLng
    override fun getTitle(): String = name
    override fun getSnippet(): String = ""
    override fun getZIndex(): Float? = null
}
