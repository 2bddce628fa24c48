package com.cyrilix.superapp.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.superapp.di.ClusterAllPoint
import com.google.maps.android.clustering.Cluster

/** What a cluster marker shows: how many points it holds. */
val Cluster<*>.state: Int get() = size

/** The map's marker contents: a cluster's count in a circle, a point's own icon. */
object ClusterMarker {
    @Composable
    fun Cluster(state: Int) {
        Box(
            modifier = Modifier.size(34.dp).background(colorResource(R.color.Fill_Accent), CircleShape),
            contentAlignment = Alignment.Center
        ) {
            Text(text = state.toString(), color = colorResource(R.color.Text_Complimentary))
        }
    }

    @Composable
    fun ClusterItem(clusterItem: ClusterAllPoint) {
        ComposableSingletonsClusterMarkerRendererKt.lambda2(clusterItem)
    }
}
