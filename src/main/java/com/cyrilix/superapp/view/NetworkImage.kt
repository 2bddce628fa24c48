/*
 * Loads an image from a URL asynchronously with Coil and shows it at full width, cropped into a
 * box whose proportions follow the loaded picture.
 */
package com.cyrilix.superapp.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import coil.compose.rememberAsyncImagePainter

@Composable
fun NetworkImage(url: String) {
    val painter = rememberAsyncImagePainter(url)

    // Width over height of the loaded picture, so 800×400 gives 2f; a square ratio of 1f is used
    // until a painter is available.
    val aspectRatio = painter.state.painter?.let {
        it.intrinsicSize.width / it.intrinsicSize.height
    } ?: 1f

    Image(
        painter = painter,
        contentDescription = null,
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(aspectRatio),
        contentScale = ContentScale.Crop
    )
}
