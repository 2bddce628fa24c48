/*
 * Draws a pulsing map marker as two dark gray circles in a 20dp box, offset by the overlay scope's
 * toPx of the given point. Each circle's radius and alpha are the first and second values that
 * pulsarBuilder returns for that wave.
 */
package com.cyrilix.superapp.view

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.cyrilix.superapp.di.ClusterAllPoint
import com.google.android.gms.maps.model.LatLng

@Composable
fun MapOverlayScope.AnimatedMarkers(point: ClusterAllPoint?) {
    val wavesCounter = 2
    val maxRadius = 50f

    key(Unit) {
        // Each wave starts with its own delay so the pulses are staggered
        val waveParameters = List(wavesCounter) { index ->
            val delay = 500 * index
            val duration = 4
            pulsarBuilder(maxRadius, duration, delay)
        }

        Box(modifier = Modifier.align(Alignment.Center)
            .offset {
                // A null point falls back to latitude and longitude 0.0, so the marker is placed
                // at that coordinate instead of being hidden.
                this@AnimatedMarkers.toPx(LatLng(point?.latitude ?: 0.0, point?.longitude ?: 0.0))
            }
            .size(20.dp),
            contentAlignment = Alignment.Center
        ) {
            Canvas(
                modifier = Modifier
            ) {
                (0 until wavesCounter).forEach { index ->
                    val parameters = waveParameters[index]

                    drawCircle(
                        color = Color.DarkGray,
                        radius = parameters.first,
                        alpha = parameters.second
                    )
                }
            }
        }
    }
}
