/*
 * AutoCompleteState keeps the full starting list and a Compose-observed filtered copy that filter
 * replaces, plus the searching flag that the box's visibility reads. A tap in
 * AutoCompleteBoxCardContent reaches selectItem, which hands the item to the block last given to
 * onItemSelected, so callers register that block before the list is shown.
 */
package com.cyrilix.view.autocomplete

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

// The suggestion box's model as AutoCompleteBox, AddAutoBox and their callers use it: entities that
// filter themselves by a query, the scope the input field talks to (searching, filter, selection)
// and the box's design values.

interface AutoCompleteEntity {
    /**
     * True keeps the entity in the filtered list for that query.
     */
    fun filter(query: String): Boolean
}

interface ValueAutoCompleteEntity<T> : AutoCompleteEntity {
    val value: T
}

interface AutoCompleteDesignScope {
    val shouldWrapContentHeight: Boolean
    val boxMaxHeight: Dp
}

interface AutoCompleteScope<T : AutoCompleteEntity> : AutoCompleteDesignScope {
    fun isSearching(): Boolean
    fun setSearching(searching: Boolean)
    fun filter(query: String)
    fun onItemSelected(block: (T) -> Unit)
}

class AutoCompleteState<T : AutoCompleteEntity>(private val startItems: List<T>) : AutoCompleteScope<T> {
    private var searchingState by mutableStateOf(false)
    var filteredItems by mutableStateOf(startItems)
        private set
    /**
     * Until onItemSelected runs, a tap does nothing; a later call replaces the earlier block.
     */
    private var onItemSelectedBlock: (T) -> Unit = {}

    override val shouldWrapContentHeight = false
    override val boxMaxHeight = 300.dp

    override fun isSearching() = searchingState

    override fun setSearching(searching: Boolean) {
        searchingState = searching
    }

    override fun filter(query: String) {
        // Always filters startItems, never the current result, so a wider query after a narrower
        // one brings items back: "ab" then "a" shows every match of "a".
        filteredItems = startItems.filter { it.filter(query) }
    }

    override fun onItemSelected(block: (T) -> Unit) {
        onItemSelectedBlock = block
    }

    /**
     * Neither the filtered list nor the searching flag changes here; the block decides what
     * follows.
     */
    fun selectItem(item: T) = onItemSelectedBlock(item)
}

/** The filtered items; a tap selects one. */
@Composable
fun <T : AutoCompleteEntity> AutoCompleteBoxCardContent(state: AutoCompleteState<T>, itemContent: @Composable (T) -> Unit) {
    LazyColumn(Modifier.fillMaxWidth()) {
        items(state.filteredItems) { item ->
            Box(Modifier.clickable { state.selectItem(item) }) { itemContent(item) }
        }
    }
}

@Composable
fun <T : AutoCompleteEntity> AddAutoBoxCardContent(state: AutoCompleteState<T>, itemContent: @Composable (T) -> Unit) =
    AutoCompleteBoxCardContent(state, itemContent)
