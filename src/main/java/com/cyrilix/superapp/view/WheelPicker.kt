/*
 * Shows a vertical list of strings that moves one row per fling and reports the row nearest the
 * middle of the viewport as the chosen value. The custom fling works out a target pixel offset
 * from the current scroll position, clamps it to the list, and launches a jump there. An effect
 * keyed on the scroll position recomputes the selected index, which every row reads, and passes
 * the matching string to onValueChange.
 */
package com.cyrilix.superapp.view

import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

@Composable
fun WheelPicker(
    data: List<String>,
    modifier: Modifier = Modifier,
    state: LazyListState = rememberLazyListState(),
    onValueChange: (String) -> Unit,
) {
    val coroutineScope = rememberCoroutineScope()

    val selectedItem = remember { mutableStateOf(0) }

    // All offset math here treats every row as exactly this many pixels tall.
    val itemHeightPx = dpToPx(50.dp).toInt()

    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // Moves exactly one item in the fling direction instead of a free fling
        val flingBehavior = object : FlingBehavior {
            override suspend fun ScrollScope.performFling(initialVelocity: Float): Float {
                // A velocity of zero counts as upward.
                val direction = if (initialVelocity > 0) 1 else -1

                var targetScrollOffset = state.firstVisibleItemIndex * itemHeightPx +
                    state.firstVisibleItemScrollOffset + (direction * itemHeightPx)
                // With rows of 100 px, first index 2, offset 30 and a downward fling: 200 + 30 +
                // 100 = 330, which lands on item 3 at offset 30.
                targetScrollOffset = targetScrollOffset.coerceIn(0, (data.size - 1) * itemHeightPx)

                coroutineScope.launch {
                    state.scrollToItem(
                        index = targetScrollOffset / itemHeightPx,
                        scrollOffset = targetScrollOffset % itemHeightPx
                    )
                }

                // The scroll runs in the launched coroutine, not through this ScrollScope.
                return initialVelocity
            }
        }

        LazyColumn(
            modifier = Modifier
                .width(100.dp),
            state = state,
            flingBehavior = flingBehavior
        ) {
            items(
                count = data.size,
                itemContent = { idx ->
                    WheelItem(data, selectedItem, idx)
                }
            )
        }

        LaunchedEffect(state.firstVisibleItemIndex, state.firstVisibleItemScrollOffset) {
            // Number of whole items between the top of the viewport and its middle
            val centerOffset = state.layoutInfo.viewportEndOffset / 2 / itemHeightPx

            // With a 500 px viewport and 100 px rows, centerOffset is 2, so first index 3 selects
            // item 5, clamped to the list's indices.
            selectedItem.value =
                (state.firstVisibleItemIndex + centerOffset).coerceIn(data.indices)
            onValueChange(data[selectedItem.value])
        }
    }
}
