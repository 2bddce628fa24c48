/*
 * Draws a full-screen, scrollable search panel that lists charging connectors grouped by station
 * and narrows the list as the user types. Each keystroke stores the raw text for the field and a
 * sanitized copy of it. The sanitized copy is compared against sanitized connector type, connector
 * name and station name on every recomposition. Matching connectors become clickable rows that
 * report the connector and station ids to the caller, and the row whose id equals the selected
 * connector id gets a visible outline.
 */
package com.cyrilix.superapp.screen.charging

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.cyrilix.R
import com.cyrilix.coreviewmodel.data.charging.ChargingInfoUiModel
import com.cyrilix.superapp.view.dpToSp
import com.cyrilix.view.noRippleClickable
import com.cyrilix.view.textStateStatus

/**
 * locationState supplies both the stations to list and the selected connector id. onConnectorClick
 * receives the connector id first and the station id second.
 */
@Composable
fun ChargingBottomSearch(
    onConnectorClick: (Int, Int) -> Unit,
    locationState: ChargingInfoUiModel
) {

    val scrollState = rememberScrollState()
    val textSearchState = remember { mutableStateOf("") }
    // The query is sanitized once per keystroke and kept here, so the filter below does not clean
    // the query again for every connector.
    val sanitizedInput = remember { mutableStateOf("") }

    Box(
        modifier = Modifier
            .navigationBarsPadding()
            .fillMaxSize()
            .background(colorResource(id = R.color.Fill_Complimentary))
            .padding(top = 8.dp, bottom = 16.dp),
        contentAlignment = Alignment.TopCenter,
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState)
                .padding(bottom = 98.dp)
        ) {

            TextField(
                value = textSearchState.value,
                onValueChange = {
                    textSearchState.value = it
                    sanitizedInput.value = sanitizeInput(textSearchState.value)
                },
                modifier = Modifier
                    .padding(16.dp)
                    .fillMaxWidth(),
                textStyle = TextStyle(
                    color = colorResource(id = R.color.Text_Primary),
                    fontSize = 14.dp.dpToSp(),
                    lineHeight = 20.dp.dpToSp()
                ),
                placeholder = {
                    Text(text = "Поиск")
                },
                leadingIcon = {
                    Icon(imageVector = Icons.Default.Search, contentDescription = null)
                },
                colors = TextFieldDefaults.textFieldColors(
                    textColor = colorResource(id = R.color.Text_Primary),
                    backgroundColor = colorResource(id = R.color.Fill_Primary),
                    cursorColor = colorResource(id = R.color.Text_Tertiary),
                    focusedIndicatorColor = colorResource(id = R.color.Fill_Primary),
                    unfocusedIndicatorColor = colorResource(id = R.color.Fill_Primary)
                ),
                singleLine = true,
                shape = RoundedCornerShape(8.dp)
            )

            // A null location or a null station list shows only the search field, with no rows.
            locationState.location?.stations?.forEach { station ->
                val filteredConnectors = station.connectors.filter {
                    // An empty sanitized query is contained in every string, so an empty field, or
                    // one holding only symbols and spaces, lists every connector. A station-name
                    // match keeps every connector of that station. For example, the query "ccs 2"
                    // becomes "ccs2" and matches a connector of type "CCS-2".
                    sanitizeInput(it.type).contains(sanitizedInput.value)
                            || sanitizeInput(it.name).contains(sanitizedInput.value)
                            || sanitizeInput(station.name).contains(sanitizedInput.value)
                }
                // Stations with no matching connectors are skipped entirely, so a station header
                // never appears without rows under it.
                if (filteredConnectors.isNotEmpty()) {
                    Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 2.dp)) {
                        Text(
                            text = station.name,
                            modifier = Modifier.padding(12.dp),
                            style = TextStyle(
                                color = colorResource(id = R.color.Text_Tertiary),
                                fontSize = 12.dp.dpToSp(),
                                fontWeight = FontWeight.W600,
                                lineHeight = 13.dp.dpToSp(),
                            )
                        )
                        // Each remaining connector becomes one bordered row, and the rows keep the
                        // station's connector order.
                        filteredConnectors.forEach { connector ->
                            val borderColor =
                                if (connector.id == locationState.selectedConnectorId) {
                                    colorResource(id = R.color.Line_Primary)
                                } else {
                                    // The unselected border uses the same color as the row
                                    // background, so only the selected row shows an outline.
                                    colorResource(id = R.color.Fill_Primary)
                                }
                            Row(
                                modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp)
                                    .background(
                                        color = colorResource(id = R.color.Fill_Primary),
                                        shape = RoundedCornerShape(10.dp)
                                    )
                                    .border(
                                        width = 2.dp,
                                        color = borderColor,
                                        shape = RoundedCornerShape(10.dp)
                                    )
                                    .noRippleClickable {
                                        // Passes the connector's own id and the id of the station
                                        // it was listed under.
                                        onConnectorClick(connector.id, station.id)
                                    },
                                verticalAlignment = Alignment.Top
                            ) {
                                // The icon loads asynchronously from connector.icon and is tinted
                                // with a single accent color.
                                AsyncImage(
                                    model = connector.icon,
                                    contentDescription = null,
                                    modifier = Modifier.padding(16.dp).size(28.dp),
                                    colorFilter = ColorFilter.tint(colorResource(id = R.color.Icon_AccentBlue))
                                )
                                Column(modifier = Modifier.weight(1f)) {
                                    // Joins type, power and an optional name. For example, type
                                    // "CCS2", power 150 and name "A" give "CCS2, 150 кВт /A". An
                                    // empty name leaves off the slash and the name.
                                    Text(
                                        text = "${connector.type}, ${connector.power} кВт ${if (connector.name.isEmpty()) "" else "/${connector.name}"}",
                                        modifier = Modifier.padding(top = 16.dp, bottom = 6.dp),
                                        style = TextStyle(
                                            color = colorResource(id = R.color.Text_AccentPrimary),
                                            fontSize = 14.dp.dpToSp(),
                                            fontWeight = FontWeight.W500,
                                            lineHeight = 20.dp.dpToSp(),
                                            textAlign = TextAlign.Start,
                                        )
                                    )
                                    // Repeats the station name inside each row, below the
                                    // connector summary.
                                    Text(
                                        text = station.name,
                                        modifier = Modifier.padding(top = 6.dp, bottom = 16.dp),
                                        style = TextStyle(
                                            color = colorResource(id = R.color.Text_Tertiary),
                                            fontSize = 12.dp.dpToSp(),
                                            fontWeight = FontWeight.W400,
                                            lineHeight = 18.dp.dpToSp(),
                                            textAlign = TextAlign.Start,
                                        )
                                    )
                                }
                                Box(
                                    modifier = Modifier
                                        .padding(16.dp),
                                    contentAlignment = Alignment.TopEnd
                                ) {
                                    // Passes the connector state, the battery text and the
                                    // estimated finish time. A null battery percentage becomes an
                                    // empty string, and 80 becomes "80%".
                                    textStateStatus(
                                        connector.state,
                                        connector.batteryPercentage?.let { "${it}%" } ?: "",
                                        connector.estimatedFinishAt,
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Normalizes text for substring matching. It drops every character outside Latin letters, the
 * Cyrillic range А-Я and а-я, and digits, then lowercases the result. For example, "Type 2!"
 * becomes "type2". The query and the connector fields all pass through this function, so spacing,
 * punctuation and case differences do not prevent a match.
 */
private fun sanitizeInput(input: String): String {
    // remove spec symbols and space
    return input.replace("[^A-Za-zА-Яа-я0-9]".toRegex(), "").lowercase()
}
