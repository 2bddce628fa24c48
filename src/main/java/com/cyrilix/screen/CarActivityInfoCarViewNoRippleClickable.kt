/*
 * Provides the click modifier that the info cards use. It ties the expanded-card state to the
 * pager, so a single tap both toggles a card and brings its page into view.
 */
package com.cyrilix.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Click without ripple that toggles the opened item and scrolls the pager to it.
fun Modifier.noRippleClickable(
    openState: MutableState<String>,
    item: String,
    coroutineScope: CoroutineScope,
    pagerState: PagerState,
    index: Int
) = composed {
    // composed gives each modified element its own interaction source, and remember keeps it
    // across recompositions.
    val interactionSource = remember {
        MutableInteractionSource()
    }

    clickable(
        interactionSource = interactionSource,
        indication = null,
        onClick = {
            openState.value = if (openState.value == item) "" else item
            coroutineScope.launch {
                // animateScrollToPage suspends, so it runs in the given scope. openState has
                // already been changed synchronously before the scroll starts.
                pagerState.animateScrollToPage(index)
            }
        }
    )
}
