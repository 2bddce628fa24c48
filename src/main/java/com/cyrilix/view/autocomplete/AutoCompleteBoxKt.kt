/*
 * Both composables show a card of items tied to caller content. Each remembers one
 * AutoCompleteState built from the items, hands it to the content lambda as its AutoCompleteScope,
 * and shows the card only while that state reports searching. The card's height comes from the
 * autoComplete modifier, which reads the same state as a design scope. The second variant slides
 * in from below and rounds only its bottom corners.
 */
package com.cyrilix.view.autocomplete

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.cyrilix.R

@Composable
fun<T : AutoCompleteEntity> AutoCompleteBox(
    items: List<T>,
    itemContent: @Composable (T) -> Unit,
    content: @Composable AutoCompleteScope<T>.() -> Unit
) {
    // Remember has no keys, so the state keeps the first items list and ignores later lists across
    // recompositions.
    val state = remember {
        AutoCompleteState(items)
    }
    content(state)

    AnimatedVisibility(
        visible = state.isSearching()
    ) {
        Card(
            modifier = Modifier
                .padding(top = 16.dp)
                .autoComplete(state as AutoCompleteDesignScope),
            shape = RoundedCornerShape(15.dp),
            backgroundColor = colorResource(id = R.color.white),
        ) {
            AutoCompleteBoxCardContent(
                state = state,
                itemContent = itemContent,
            )
        }
    }
}

@Composable
fun<T: AutoCompleteEntity> AddAutoBox(items: List<T>, itemContent: @Composable (T) -> Unit, content: @Composable AutoCompleteScope<T>.() -> Unit ) {
    val state = remember {
        AutoCompleteState(items)
    }
    content(state)

    AnimatedVisibility(
        visible = state.isSearching(),
        enter = slideInVertically(
            initialOffsetY = { fullHeight ->
                fullHeight
            }
        ),
        exit = slideOutVertically(
            targetOffsetY = { fullHeight ->
                fullHeight
            }
        )
    ) {
        Card(
            modifier = Modifier
                .autoComplete(state as AutoCompleteDesignScope),
            shape = RoundedCornerShape(topStart = 0.dp, topEnd = 0.dp, bottomEnd = 15.dp, bottomStart = 15.dp),
            backgroundColor = colorResource(id = R.color.white),
            elevation = 0.dp
        ) {
            AddAutoBoxCardContent(state = state, itemContent = itemContent, )
        }
    }

}

const val AutoCompleteBoxTag = "AutoCompleteBox"

/**
 * Composed builds this modifier per element inside composition.
 */
internal fun Modifier.autoComplete(autoCompleteItemScope: AutoCompleteDesignScope): Modifier = composed {
    // Wrapping fits the content exactly; otherwise height is capped, so a 400dp list with
    // boxMaxHeight 200dp shows 200dp.
    val contentHeight = if (autoCompleteItemScope.shouldWrapContentHeight) {
        wrapContentHeight()
    } else {
        heightIn(0.dp, autoCompleteItemScope.boxMaxHeight)
    }.testTag(tag = AutoCompleteBoxTag)

    return@composed contentHeight.fillMaxWidth()
}
