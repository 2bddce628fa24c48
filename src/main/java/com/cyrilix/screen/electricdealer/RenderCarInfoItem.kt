/*
 * Renders the car info block as one lazy-list item: a white, flat card with 20 dp rounded corners,
 * 16 dp side padding and 8 dp vertical padding, whose inside is drawn by RenderCarInfoContent. The
 * car info and the image painters are captured when the adapter is built, so the item shows those
 * values. colorState is a shared MutableState passed straight through, so the inner content and
 * anything else holding it read the same selected colour.
 */
package com.cyrilix.screen.electricdealer

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImagePainter
import com.cyrilix.R
import com.cyrilix.coreviewmodel.data.electrodealer.InfoCarDealer

internal class RenderCarInfoItem(
    private val infoCar: InfoCarDealer,
    private val listImageCar: List<AsyncImagePainter>,
    private val colorState: MutableState<Int>,
) : Function3<LazyItemScope, Composer, Int, Unit> {
    private val content: @Composable LazyItemScope.() -> Unit = {
        Card(
            modifier = Modifier.padding(
                start = 16.dp,
                top = 8.dp,
                end = 16.dp,
                bottom = 8.dp,
            ),
            shape = RoundedCornerShape(
                20.dp,
            ),
            backgroundColor = colorResource(R.color.white),
            elevation = 0.dp,
        ) {
            RenderCarInfoContent(
                infoCar,
                listImageCar,
                colorState,
            )
        }
    }

    /**
     * Called from the lazy list's item slot; the item scope is passed through as the receiver.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(thisItem: LazyItemScope, composer: Composer, changed: Int) {
        // A composable lambda of this shape runs as a function taking the composer and change flags.
        (content as Function3<LazyItemScope, Composer, Int, Unit>).invoke(thisItem, composer, changed)
    }
}
