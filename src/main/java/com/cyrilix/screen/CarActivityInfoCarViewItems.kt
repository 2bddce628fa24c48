/*
 * Builds the horizontal row of car info cards: one card per entry of stringArray, with a spacer
 * before the first card and another after the last. The row works from shared state. openState
 * holds the title of the expanded card, or is empty when no card is expanded, and each card picks
 * its width from it. A tap goes through noRippleClickable, which rewrites openState and scrolls
 * pagerState to the card's index, so card positions and pager pages line up. Each card shows a
 * fixed sample value rather than live data.
 */
package com.cyrilix.screen

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import kotlinx.coroutines.CoroutineScope

/**
 * Serves as the content lambda of a LazyRow. openState is read inside each item's content, so a
 * change to it recomposes the cards with their other widths.
 */
internal class CarActivityInfoCarViewItems(
    private val stringArray: Array<String>,
    private val pagerState: PagerState,
    private val openState: MutableState<String>,
    private val coroutineScope: CoroutineScope,
) : Function1<LazyListScope, Unit> {
    /**
     * Emits entries in this order: one leading spacer, stringArray.size cards, then one trailing
     * spacer. With six titles the row holds eight entries.
     */
    override fun invoke(LazyRow: LazyListScope) {
        LazyRow.item {
            // A Spacer that has only padding takes the padding as its size, so it adds a 16dp gap
            // before the first card's own 16dp start padding.
            Spacer(modifier = Modifier.padding(start = 16.dp))
        }
        // contentType returns null for every card, so all cards share one content type. No key is
        // given, so items are identified by position.
        LazyRow.items(count = stringArray.size, contentType = { null }, itemContent = itemContent@{
            it: Int ->
            val modifier: Modifier = Modifier

            // Only indices 0 through 5 have a branch, so an index of 6 or more still takes a slot
            // in the row but emits no card.
            when (it) {
                // The summary card passes an empty item to noRippleClickable. A tap therefore
                // always sets openState to empty, because both outcomes of the toggle are "". This
                // collapses any open card and scrolls to page 0.
                0 -> {
                    InfoCar(
                        modifier = if (openState.value == "") {
                            modifier
                                .padding(start = 16.dp, end = 8.dp, top = 16.dp, bottom = 16.dp)
                                .width(185.dp).height(135.dp)
                                .noRippleClickable(openState, "", coroutineScope, pagerState, it)
                        } else {
                            modifier
                                .padding(start = 16.dp, end = 8.dp, top = 16.dp, bottom = 16.dp)
                                .width(195.dp).height(135.dp)
                                .noRippleClickable(openState, "", coroutineScope, pagerState, it)
                        },
                        type = stringArray[it],
                        dataCar = mutableStateOf("2023")
                    )
                }
                // From here on, each card expands only when openState equals its own title. For
                // example, card 1 is 45dp wide when closed and 100dp when open, and tapping it
                // while open resets openState to empty.
                1 -> {
                    // dataCar is a new mutableStateOf built on every composition of this item and
                    // is not remembered, so a value written into it would not survive
                    // recomposition.
                    InfoCar(
                        modifier = if (openState.value == stringArray[it]) modifier.padding(
                            start = 8.dp,
                            end = 8.dp,
                            top = 16.dp,
                            bottom = 16.dp
                        ).width(100.dp)
                            .noRippleClickable(openState, stringArray[it], coroutineScope, pagerState, it) else modifier.padding(
                            start = 8.dp,
                            end = 8.dp,
                            top = 16.dp,
                            bottom = 16.dp
                        ).width(45.dp)
                            .noRippleClickable(openState, stringArray[it], coroutineScope, pagerState, it),
                        type = stringArray[it],
                        dataCar = mutableStateOf("В норме")
                    )
                }
                // Closed width 110dp, open width 165dp; the padding is the same as the other cards
                // after index 0.
                2 -> {
                    InfoCar(
                        modifier = if (openState.value == stringArray[it]) {
                            modifier
                                .padding(start = 8.dp, end = 8.dp, top = 16.dp, bottom = 16.dp)
                                .width(165.dp)
                                .noRippleClickable(openState, stringArray[it], coroutineScope, pagerState, it)
                        } else {
                            modifier
                                .padding(start = 8.dp, end = 8.dp, top = 16.dp, bottom = 16.dp)
                                .width(110.dp)
                                .noRippleClickable(openState, stringArray[it], coroutineScope, pagerState, it)
                        },
                        type = stringArray[it],
                        dataCar = mutableStateOf("14 100 минут")
                    )
                }
                // Closed width 120dp, open width 197dp.
                3 -> {
                    InfoCar(
                        modifier = if (openState.value == stringArray[it]) {
                            modifier
                                .padding(start = 8.dp, end = 8.dp, top = 16.dp, bottom = 16.dp)
                                .width(197.dp)
                                .noRippleClickable(openState, stringArray[it], coroutineScope, pagerState, it)
                        } else {
                            modifier
                                .padding(start = 8.dp, end = 8.dp, top = 16.dp, bottom = 16.dp)
                                .width(120.dp)
                                .noRippleClickable(openState, stringArray[it], coroutineScope, pagerState, it)
                        },
                        type = stringArray[it],
                        dataCar = mutableStateOf("586 393 ₽")
                    )
                }
                // Closed width 123dp, open width 207dp.
                4 -> {
                    InfoCar(
                        modifier = if (openState.value == stringArray[it]) {
                            modifier
                                .padding(start = 8.dp, end = 8.dp, top = 16.dp, bottom = 16.dp)
                                .width(207.dp)
                                .noRippleClickable(openState, stringArray[it], coroutineScope, pagerState, it)
                        } else {
                            modifier
                                .padding(start = 8.dp, end = 8.dp, top = 16.dp, bottom = 16.dp)
                                .width(123.dp)
                                .noRippleClickable(openState, stringArray[it], coroutineScope, pagerState, it)
                        },
                        type = stringArray[it],
                        dataCar = mutableStateOf("10 050 км/ч")
                    )
                }
                // Closed width 80dp, open width 140dp, the narrowest pair after card 1.
                5 -> {
                    InfoCar(
                        modifier = if (openState.value == stringArray[it]) {
                            modifier
                                .padding(start = 8.dp, end = 8.dp, top = 16.dp, bottom = 16.dp)
                                .width(140.dp)
                                .noRippleClickable(openState, stringArray[it], coroutineScope, pagerState, it)
                        } else {
                            modifier
                                .padding(start = 8.dp, end = 8.dp, top = 16.dp, bottom = 16.dp)
                                .width(80.dp)
                                .noRippleClickable(openState, stringArray[it], coroutineScope, pagerState, it)
                        },
                        type = stringArray[it],
                        dataCar = mutableStateOf("-10")
                    )
                }
            }
        })
        // Adds 32dp after the last card, on top of that card's own 8dp end padding.
        LazyRow.item {
            Spacer(modifier = Modifier.padding(end = 32.dp))
        }
    }
}
