package com.cyrilix.view.autocomplete

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.cyrilix.R

/** The map search's scope: filterDoubleText filters the points by a query typed or picked. */
class AutoCompleteMapState<T : AutoCompleteEntity>(val state: AutoCompleteState<T>) : AutoCompleteScope<T> by state {
    fun filterDoubleText(query: String) = state.filter(query)
}

/**
 * AutoCompleteBox for the map's points: its state starts again when the number of points changes
 * (they load after the sheet is first composed).
 */
@Composable
fun <T : AutoCompleteEntity> AutoCompleteMapBox(
    items: List<T>,
    itemContent: @Composable (T) -> Unit,
    content: @Composable AutoCompleteMapState<T>.() -> Unit
) {
    val state = remember(items.size) { AutoCompleteMapState(AutoCompleteState(items)) }
    content(state)

    AnimatedVisibility(visible = state.isSearching()) {
        Card(
            modifier = Modifier.padding(top = 16.dp).autoComplete(state),
            shape = RoundedCornerShape(15.dp),
            backgroundColor = colorResource(id = R.color.white),
        ) {
            AutoCompleteBoxCardContent(state = state.state, itemContent = itemContent)
        }
    }
}
