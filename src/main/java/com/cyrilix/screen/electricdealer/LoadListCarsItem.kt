/*
 * Draws one dot of the page indicator row for the car pager, as lazy-list item content that
 * Compose calls with a scope, an index, a composer and change flags. A dot takes the root colour
 * when its index equals the pager's current page and the light icon colour otherwise. Each dot
 * shrinks and fades by how far its item sits from the list's normalised position. Composing any
 * dot also launches a scroll that keeps the indicator row on the current page.
 */
package com.cyrilix.screen.electricdealer

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.coreviewmodel.data.electrodealer.Items
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.abs

class LoadListCarsItem(
    private val items: List<Items>,
    private val coroutineScope: CoroutineScope,
    private val listState: LazyListState,
    private val pagerState: PagerState,
    private val dirty: Int,
    private val activity: ElectricDealerInfoActivity,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    // Page indicator dot; keeps the indicator row scrolled to the current page.
    private val content: @Composable LazyItemScope.(Int) -> Unit = { index ->
        val item = items[index]
        coroutineScope.launch {
            // This runs on every composition of every dot, so the row re-scrolls to
            // pagerState.currentPage whenever the dots recompose; that page number is used as an
            // index into listState.
            listState.animateScrollToItem(
                pagerState.currentPage,
            )
        }
        Spacer(
            modifier = Modifier
                .padding(
                    start = 10.dp,
                    top = 0.dp,
                    end = 10.dp,
                    bottom = 10.dp,
                )
                .clip(CircleShape)
                .size(8.dp)
                .graphicsLayer {
                    // normalizedItemPosition is called with the activity as its receiver context
                    // and looks the item up by item.id.
                    val pageOffset = with(activity) {
                        listState.layoutInfo.normalizedItemPosition(
                            item.id,
                        )
                    }
                    // For example, an offset of 0 gives a scale of 1, an offset of 1 or -1 gives
                    // 0.85, and 2 gives 0.7; the same value drives alpha and both axis scales.
                    val scale = (1 - (abs(pageOffset) * 0.15f))
                    alpha = scale
                    scaleX = scale
                    scaleY = scale
                }
                .clip(CircleShape)
                .background(
                    if (index == pagerState.currentPage) colorResource(
                        R.color
                            .root,
                    ) else colorResource(R.color.icon_light),
                ),
        )
    }

    /**
     * The composer and flags are passed on unchanged so that Compose can track this dot's
     * recomposition.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        // A composable lambda of this shape runs as a function taking the composer and change flags.
        (content as Function4<LazyItemScope, Int, Composer, Int, Unit>).invoke(scope, index, composer, changed)
    }
}
