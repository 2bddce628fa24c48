package com.cyrilix.superapp.screen.charging

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.cyrilix.coreviewmodel.data.charging.ChargingInfoUiModel
import com.cyrilix.coreviewmodel.data.charging.connector.Connectors
import com.cyrilix.coreviewmodel.data.charging.connector.OCPIConnectors

// One connector card of the sheet's row, with its rate and current price worked out from the
// location's state (LocationItemContent, OcpiLocationItemContent).

@Composable
fun LazyItemScope.ConnectorItem(
    connector: Connectors,
    locationState: ChargingInfoUiModel,
    timeNow: Long,
    onConnectorSelectorClick: (Int) -> Unit
) {
    LocationItemContent(listOf(connector), locationState, onConnectorSelectorClick, timeNow)(this, 0)
}

@Composable
fun LazyItemScope.OCPIConnectorItem(
    connector: OCPIConnectors,
    locationState: ChargingInfoUiModel,
    timeNow: Int,
    onConnectorSelectorClick: (Int) -> Unit
) {
    OcpiLocationItemContent(listOf(connector), locationState, onConnectorSelectorClick, timeNow)(this, 0)
}

/** Reports the connector's id. */
class ConnectorItemClickAction(
    private val onConnectorSelectorClick: (Int) -> Unit,
    private val item: Connectors,
) : () -> Unit {
    override fun invoke() = onConnectorSelectorClick(item.id)
}
