/*
 * Turns composable content into Google Maps marker icons. Each cluster, point or selected point is
 * composed into a detached ComposeView, measured at its natural size, drawn into a bitmap and
 * wrapped as a BitmapDescriptor. The renderer plugs into the DefaultClusterRenderer hooks for
 * normal drawing, and updateItem and clearSelectedMarker restyle a marker that is already placed.
 * rememberClusterRenderer builds the renderer inside MapEffect, once the map is available and a
 * ClusterManager exists, and exposes it as state.
 */
package com.cyrilix.superapp.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterItem
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import com.google.maps.android.compose.ComposeUiViewRenderer
import com.google.maps.android.compose.MapEffect
import com.google.maps.android.compose.MapsComposeExperimentalApi
import com.google.maps.android.compose.rememberComposeUiViewRenderer

/**
 * Draws clusters and points with composables, rendered into the markers' bitmaps. A selected point
 * (updateItem) is drawn larger with its own content until clearSelectedMarker.
 */
class ComposeUiClusterRenderer<T : ClusterItem>(
    private val context: Context,
    map: GoogleMap,
    clusterManager: ClusterManager<T>,
    private val viewRenderer: ComposeUiViewRenderer,
    private val clusterContent: @Composable (Cluster<T>) -> Unit,
    private val clusterItemContent: @Composable (T) -> Unit,
    private val selectedItemContent: @Composable (T) -> Unit,
) : DefaultClusterRenderer<T>(context, map, clusterManager) {

    /**
     * The superclass fills in its options first, so the icon set below replaces whatever icon it
     * chose.
     */
    override fun onBeforeClusterItemRendered(item: T, markerOptions: MarkerOptions) {
        super.onBeforeClusterItemRendered(item, markerOptions)
        markerOptions.icon(render { clusterItemContent(item) })
    }

    /**
     * Every call composes and draws anew. No descriptor is cached here.
     */
    override fun getDescriptorForCluster(cluster: Cluster<T>): BitmapDescriptor =
        render { clusterContent(cluster) }

    /** Draws the point's marker with the selected content, size dp across. */
    fun updateItem(item: T, size: Int) {
        // When getMarker returns null, setIcon is skipped and the map is left unchanged.
        getMarker(item)?.setIcon(render {
            Box(modifier = Modifier.size(size.dp), contentAlignment = Alignment.Center) {
                // Scaling does not change layout size, so the outer box fixes the footprint. The
                // content is scaled by size / 34: size 51 draws it at 1.5 times, and size 34
                // leaves it unscaled.
                Box(modifier = Modifier.scale(size / 34f)) { selectedItemContent(item) }
            }
        })
    }

    /** Draws the point's marker as an unselected one again. */
    fun clearSelectedMarker(item: T?, size: Int) {
        // Nothing happens for a null item or for an item with no marker.
        if (item != null) getMarker(item)?.setIcon(render { clusterItemContent(item) })
    }

    private fun render(content: @Composable () -> Unit): BitmapDescriptor {
        // The view is never added to a layout by this code. It is only handed to renderViewOnce.
        val view = ComposeView(context).apply { setContent(content) }
        var descriptor: BitmapDescriptor? = null
        // descriptor is set only inside this callback. If the callback has not run by the time
        // renderViewOnce returns, the default marker is returned instead.
        viewRenderer.renderViewOnce(view) {
            // UNSPECIFIED specs let the content take its natural size, so the bitmap matches what
            // the composable asks for.
            view.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
            // coerceAtLeast(1) keeps a zero width or height away from createBitmap, which rejects
            // 0. Empty content gives a 1 by 1 bitmap.
            val bitmap = Bitmap.createBitmap(
                view.measuredWidth.coerceAtLeast(1), view.measuredHeight.coerceAtLeast(1), Bitmap.Config.ARGB_8888
            )
            view.draw(Canvas(bitmap))
            descriptor = BitmapDescriptorFactory.fromBitmap(bitmap)
        }
        return descriptor ?: BitmapDescriptorFactory.defaultMarker()
    }
}

/**
 * The renderer for clusterManager, made once the map is there; null while the manager is.
 */
@OptIn(MapsComposeExperimentalApi::class)
@Composable
fun <T : ClusterItem> rememberClusterRenderer(
    clusterContent: @Composable (Cluster<T>) -> Unit,
    clusterItemContent: @Composable (T) -> Unit,
    selectedItemContent: @Composable (T) -> Unit,
    clusterManager: ClusterManager<T>?,
): ComposeUiClusterRenderer<T>? {
    val context = LocalContext.current
    val viewRenderer = rememberComposeUiViewRenderer()
    // The state is keyed on clusterManager, so a new manager starts with a null renderer until
    // MapEffect builds its replacement.
    val renderer = remember(clusterManager) { mutableStateOf<ComposeUiClusterRenderer<T>?>(null) }
    // MapEffect reruns when clusterManager changes. With a null manager the renderer stays null.
    MapEffect(clusterManager) { map ->
        if (clusterManager != null)
            renderer.value = ComposeUiClusterRenderer(
                context, map, clusterManager, viewRenderer, clusterContent, clusterItemContent, selectedItemContent
            )
    }
    // Reading the state here makes the caller recompose once the renderer is set.
    return renderer.value
}
