/*
 * Draws a charging location's connectors, and sometimes its stations, as horizontal Compose rows.
 * RenderOCPILocation shows one lazy row of the location's OCPI connectors. RenderLocation may
 * first show a scrollable station selector with a search button, then a lazy row of connectors for
 * the station whose id equals selectedStationId. Both functions read the time once per composition
 * and pass it, the shared UI model and the connector click callback to every connector item.
 */
package com.cyrilix.superapp.screen.charging

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.cyrilix.coreviewmodel.data.charging.ChargingInfoUiModel

@Composable
fun RenderOCPILocation(
    locationState: ChargingInfoUiModel,
    onConnectorSelectorClick: (Int) -> Unit
) {
    // Read once here, so every connector item in this composition receives the same time value.
    val timeNow = getMinutesPassedToday()
    // If the location or its connector list is null, nothing is drawn.
    locationState.location?.ocpIconnectors?.let {
        LazyRow(
            contentPadding = PaddingValues(16.dp, 6.dp, 16.dp, 12.dp)
        ) {
            itemsIndexed(it) { _, connector ->
                OCPIConnectorItem(connector, locationState, timeNow, onConnectorSelectorClick)
            }
        }
    }
}

@Composable
fun RenderLocation(
    locationState: ChargingInfoUiModel,
    onConnectorSelectorClick: (Int) -> Unit,
    onStationSelectorClick: (Int) -> Unit,
    onStationSearchButtonClick: () -> Unit
) {
    // Unlike RenderOCPILocation, this uses the Moscow variant of the time helper.
    val timeNow = getMinutesPassedTodayMoscow()
    locationState.location?.let { location ->
        // The station selector row is shown only when the location has several stations
        if (location.stations.isNotEmpty() && location.stations.size > 1) {
            Row(
                modifier = Modifier
                    .horizontalScroll(rememberScrollState())
                    .padding(16.dp, 12.dp, 16.dp, 12.dp)
            ) {
                StationSearchButton(onStationSearchButtonClick)
                // A station is marked as selected only when its id equals selectedStationId.
                location.stations.forEachIndexed { _, station ->
                    StationItem(
                        station,
                        station.id == locationState.selectedStationId,
                        onStationSelectorClick
                    )
                }
            }
        }
        // Connectors of the currently selected station
        location.stations.firstOrNull { it.id == locationState.selectedStationId }?.connectors?.let {
            // Reached only when some station's id equals selectedStationId and its connectors are
            // non-null. Otherwise, no connector row is drawn.
            LazyRow(
                contentPadding = PaddingValues(top = 6.dp, bottom = 12.dp)
            ) {
                itemsIndexed(it) { _, connector ->
                    ConnectorItem(connector, locationState, timeNow, onConnectorSelectorClick)
                }
            }
        }
    }
}
