/*
 * Holds three composable lambdas for clustered map points. lambda1 receives a whole Cluster and
 * lambda3 a single ClusterAllPoint, and neither draws anything. lambda2 draws one 34dp icon for an
 * item, chosen by its type.
 */
package com.cyrilix.superapp.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.superapp.di.ClusterAllPoint
import com.google.accompanist.drawablepainter.rememberDrawablePainter
import com.google.maps.android.clustering.Cluster

internal object ComposableSingletonsClusterMarkerRendererKt {
    internal val lambda1: @Composable ((Cluster<ClusterAllPoint>) -> Unit) = { _ ->

    }

    /**
     * rememberDrawablePainter keeps its painter across recompositions as long as the same
     * item.icon is passed.
     */
    internal val lambda2: @Composable ((ClusterAllPoint) -> Unit) = { item ->

        // Types 0, 1 and 3 draw the point's own icon; type 2 switches by its active state.
        Image(
            painter = when (item.type){
                0 -> rememberDrawablePainter(item.icon)
                1 -> rememberDrawablePainter(item.icon)
                // Type 2 ignores item.icon and picks between the on and off drawables using
                // item.active.
                2 -> painterResource(
                    if (item.active) R.drawable.ic_car_alien_charge
                    else R.drawable.ic_car_alien_charge_off
                )
                // Any type outside 0–3 falls back to the off drawable, whatever its active state.
                3 -> rememberDrawablePainter(item.icon)
                else -> painterResource(R.drawable.ic_car_alien_charge_off)
            },
            contentDescription = null,
            modifier = Modifier.size(34.dp)
        )
    }

    internal val lambda3: @Composable ((ClusterAllPoint) -> Unit) = { item ->

    }
}
