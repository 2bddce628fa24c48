/*
 * Shows a horizontal row of square location photos loaded from URLs, or, when there are none, two
 * empty square outlines with the same 10dp rounded corners. Two helpers read and write a Dp state
 * as a plain Float.
 */
package com.cyrilix.superapp.screen.charging

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.cyrilix.R

// Read and write the Dp value kept in the tariff selector's state.
private fun tariffSelectorDp(state: MutableState<Dp>): Float = state.value.value
/**
 * The Float is taken as a count of dp, so passing 24f stores 24.dp.
 */
private fun setTariffSelectorDp(state: MutableState<Dp>, value: Float) { state.value = value.dp }

@Composable
fun LocationPhotos(urls: List<String>) {
    Row(
        modifier = Modifier.padding(top = 8.dp, end = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Each image gets weight 1f, so the photos split the row's width equally, and
        // aspectRatio(1f) makes each one square. An empty list leaves the row empty.
        urls.forEachIndexed { _, photo ->
            AsyncImage(
                model = photo,
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 16.dp)
                    .weight(1f)
                    .aspectRatio(1f, false)
                    .border(BorderStroke(0.dp, Color.Transparent), RoundedCornerShape(10.dp))
            )
        }
    }
}

@Composable
fun EmptyLocationPhotos() {
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // colorResource is composable, so the color is read here and captured by the draw lambda,
        // which cannot call it.
        val rootColor = colorResource(R.color.Line_Primary)
        // Paddings of 16/8 here and 8/16 on the second box give 16dp at the outer edges and 16dp
        // between the boxes.
        Box(
            modifier = Modifier
                .padding(start = 16.dp, top = 8.dp, end = 8.dp)
                .weight(1f)
                .aspectRatio(1f, false)
                .drawWithCache {
                    // The outline is drawn behind the empty Box, using a 1dp stroke converted to
                    // pixels at the current density.
                    onDrawBehind {
                        drawRoundRect(
                            color = rootColor,
                            cornerRadius = CornerRadius(10.dp.toPx()),
                            style = Stroke(width = 1.dp.toPx())
                        )
                    }
                }
        )
        Box(
            modifier = Modifier
                .padding(start = 8.dp, top = 8.dp, end = 16.dp)
                .weight(1f)
                .aspectRatio(1f, false)
                .drawWithCache {
                    onDrawBehind {
                        drawRoundRect(
                            color = rootColor,
                            cornerRadius = CornerRadius(10.dp.toPx()),
                            style = Stroke(width = 1.dp.toPx())
                        )
                    }
                }
        )
    }
}
