/*
 * Wraps a text field in an autocomplete box whose typed or picked text lives in a caller-owned
 * MutableState<String>. AutoCompleteValue filters plain strings by prefix, while addAutoValue
 * filters (Int, String) pairs by words and flags an error when focus is lost. In both, typing
 * writes the state and re-runs the box's filter; picking an item writes the state, re-filters and
 * clears focus. ValueAutoCompleteItem draws an entry as one or two lines split on a newline.
 */
package com.cyrilix.view.autocomplete

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.superapp.view.dpToSp
import com.cyrilix.view.autocomplete.utils.asAutoCompleteEntities
import java.util.Locale

@Composable
fun AutoCompleteValue(value: MutableState<String>, label: String, items: List<String>) {
    // Matching ignores case under the default locale and checks only the start, so the query "par"
    // keeps "Paris" but not "Sparta".
    AutoCompleteBox(
        items = items.asAutoCompleteEntities { itemValue, filter ->
            itemValue.lowercase(Locale.getDefault()).startsWith(filter.lowercase(Locale.getDefault()))
        },
        itemContent = {
            ValueAutoCompleteItem(it.value)
        }
    ) {
        val view = LocalView.current

        onItemSelected {
            value.value = it.value
            filter(value.value)
            view.clearFocus()
        }

        // An edit longer than 30 characters is dropped and the old value kept, but the filter
        // still re-runs with that old value.
        TextSearchBar(
            modifier = Modifier.testTag("AutoCompleteSearchBar"),
            value = value.value,
            enabled = true,
            label = label,
            onFocusChanged = { focusState ->
                setSearching(focusState.isFocused)
            },
            onValueChanged = { text ->
                if (text.length <= 30) value.value = text

                filter(value.value)
            }
        )
    }
}

@Composable
fun addAutoValue(
    value: MutableState<String>,
    label: String,
    items: List<Pair<Int, String>>
) {
    val unidentified = stringResource(R.string.unidentified)
    val autoCompleteItems = items.asAutoCompleteEntities { itemValue, filter ->
        // The "unidentified" entry matches every query
        if(itemValue.second == unidentified) {
            true
        } else {
            // Every space-separated word must be a substring, so "de pa" matches "Gare de Paris".
            // An empty query splits into one empty word, which every string contains, so all items
            // show.
            filter.lowercase(Locale.getDefault()).split(" ").all { subFilter ->
                itemValue.second.lowercase(Locale.getDefault()).contains(subFilter)
            }
        }
    }
    var isError = remember {
        mutableStateOf(false)
    }
    // Set on the first edit and never reset, so emptying the field after typing counts as an error
    // when focus leaves.
    var textIsErrorState = remember {
        mutableStateOf(false)
    }
    // Entries show the string above the number, joined by a newline that ValueAutoCompleteItem
    // splits back apart.
    AddAutoBox(
        items = autoCompleteItems,
        itemContent = {
            ValueAutoCompleteItem("${it.value.second}\n${it.value.first}")
        }
    ) {
        val view = LocalView.current

        onItemSelected {
            value.value = it.value.second
            filter(value.value)
            view.clearFocus()
        }

        TextAddAutoBar(
            modifier = Modifier.testTag("AutoCompleteSearchBar"),
            value = value.value.replace("\n", " "),
            label = label,
            isError = isError.value,
            onFocusChanged = { focusState ->
                if(!focusState.isFocused) {
                    // A non-empty value is valid only if it equals some item's string exactly,
                    // case included, so "paris" fails against "Paris".
                    if(value.value != "") {
                        isError.value =
                            items.none { sourceValue -> sourceValue.second == value.value }
                    } else {
                        isError.value = textIsErrorState.value
                    }
                }
                setSearching(focusState.isFocused)
            },
            onValueChanged = { text ->
                textIsErrorState.value = true
                if (text.length <= 80) value.value = text

                filter(value.value)
            }
        )
    }
}

@Composable
fun ValueAutoCompleteItem(item: String) {
    // Only the first two parts are drawn; text after a second newline is not shown.
    val splitItem = item.split("\n")
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text(
            color = colorResource(R.color.Text_Primary),
            fontSize = 14.dp.dpToSp(),
            text = splitItem[0]
        )
        if(splitItem.size > 1) {
            Text(
                color = colorResource(R.color.grey),
                fontSize = 13.dp.dpToSp(),
                text = splitItem[1]
            )
        }
    }
}
