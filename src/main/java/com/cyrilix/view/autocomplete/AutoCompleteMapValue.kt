/*
 * Shows a search field that filters a list of AllPoint locations and shows matches as rows. The
 * filter lambda passed to asAutoCompleteEntities decides whether a point matches the typed text.
 * AutoCompleteMapBox draws each match with ValueAutoCompleteMapItem, which calls the caller's
 * listener on tap. Both a selection and a tap clear focus from the hosting view, and a selection
 * writes the point's address back into the shared value state.
 */
package com.cyrilix.view.autocomplete

import android.view.View
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.coreviewmodel.data.AllPoint
import com.cyrilix.superapp.view.dpToSp
import com.cyrilix.view.dividingLine
import com.cyrilix.view.autocomplete.utils.asAutoCompleteEntities
import java.util.Locale

/**
 * The caller owns value, so text typed or selected here is visible to the caller and survives
 * recomposition as long as the caller keeps the state.
 */
@Composable
fun AutoCompleteMapValue(
    value: MutableState<String>,
    label: String,
    enabled: Boolean,
    items: List<AllPoint>,
    listener: (AllPoint) -> Unit,
) {
    // Name and address are lowercased and stripped of spaces, dots and commas before a substring
    // test, so a query "mainst" matches the address "Main St.". The query itself is only
    // lowercased here.
    val itemsAutoComplete = items.asAutoCompleteEntities(
        filter = { item, query ->
            val nameWords = item.name.replace(" ", "").replace(".", "").replace(",", "").lowercase(Locale.getDefault())
            val addressWords = item.address.replace(" ", "").replace(".", "").replace(",", "").lowercase(Locale.getDefault())

            var hasConnectors = false
            item.connectors.asSequence().forEach {
                // Connector types lose only their spaces and must start with the query, so "Type
                // 2" becomes "type2" and matches "type" or "type2" but not "2".
                if (it.type.replace(" ", "").lowercase(Locale.getDefault())
                        .startsWith(query.lowercase(Locale.getDefault()))
                ) {
                    // Any matching connector is enough. The loop keeps running after a hit, and
                    // the flag only ever goes from false to true.
                    hasConnectors = true
                }
            }

            nameWords.contains(query.lowercase(Locale.getDefault())) ||
                    addressWords.contains(query.lowercase(Locale.getDefault())) ||
                    hasConnectors
        }
    )

    // The view is read once here so both the selection handler and each row's click can drop focus
    // from it.
    val view = LocalView.current
    // In onValueChanged, text longer than 30 characters is not written into value.
    // filterDoubleText still runs with the previous, stripped text.
    AutoCompleteMapBox(
        items = itemsAutoComplete,
        itemContent = {  ValueAutoCompleteMapItem(item = it.value, listener = listener, view = view) },
        content = {
            onItemSelected { item ->
                value.value = "${item.value.address}"
                // The chosen address is stripped the same way as typed text, so selecting and
                // typing both go through the same filter call.
                filterDoubleText(value.value.replace(" ", "")
                    .replace(".", "")
                    .replace(",", ""))
                view.clearFocus()
            }
            TextSearchBar(
                modifier = Modifier
                    .testTag("AutoCompleteSearchBar")
                    .padding(bottom = 16.dp),
                value = value.value,
                enabled = enabled,
                label = label,
                onDoneActionClick = { view.clearFocus() },
                onFocusChanged = { focusState -> setSearching(focusState.isFocused) },
                onValueChanged = {
                    if (it.count() <= 30)
                        value.value = it
                    filterDoubleText(value.value.replace(" ", "")
                        .replace(".", "")
                        .replace(",", ""))
                }
            )
        }
    )
}

@Composable
fun ValueAutoCompleteMapItem(
    item: AllPoint,
    listener: (AllPoint) -> Unit,
    view: View
) {
    // Focus is cleared before listener runs, so the field is no longer focused when the caller
    // reacts to the tap.
    Column(
        modifier = Modifier
            .clickable(onClick = {
                view.clearFocus()
                listener(item)
            }),
        Arrangement.Top, Alignment.Start) {
        Row (
            modifier = Modifier
                .fillMaxSize()
                .padding(vertical = 8.dp),
            Arrangement.Start, Alignment.CenterVertically
        ) {
            // weight(1f) lets name and address take all width left after the connector column,
            // which keeps its natural width.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(end = 16.dp),
                Arrangement.Top, Alignment.Start) {
                Text(
                    modifier = Modifier,
                    text = item.name,
                    color = colorResource(id = R.color.Text_Primary),
                    fontSize = 15.dp.dpToSp()
                )
                Text(
                    modifier= Modifier,
                    text = item.address,
                    color = colorResource(id = R.color.Text_Tertiary),
                    fontSize = 12.dp.dpToSp()
                )
            }
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.End) {
                // One line per connector, showing its type and its power formatted through
                // R.string.kvt. A point with no connectors leaves this column empty.
                for (index in 0 until item.connectors.size) {
                    Text(
                        modifier= Modifier.padding(vertical = 2.dp),
                        text = item.connectors[index].type + " " + stringResource(R.string.kvt, item.connectors[index].power),
                        color = colorResource(id = R.color.Text_Tertiary),
                        fontSize = 12.dp.dpToSp(),
                        textAlign = TextAlign.End
                    )
                }
            }
        }
        // The divider sits inside the clickable column, so every row, including the last, ends
        // with a line.
        dividingLine()
    }
}
