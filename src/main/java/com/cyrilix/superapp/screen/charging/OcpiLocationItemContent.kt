/*
 * Renders the row for OCPI connector i. It takes the rate flagged as selected from the connector's
 * own rates rather than from the location state, and shows the power rate of that rate's schedule
 * covering timeNow. Connectors with no rates get null values.
 */
package com.cyrilix.superapp.screen.charging

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.cyrilix.coreviewmodel.data.charging.ChargingInfoUiModel
import com.cyrilix.coreviewmodel.data.charging.connector.OCPIConnectors
import com.cyrilix.util.isWholeNumber

internal class OcpiLocationItemContent(
    private val items: List<OCPIConnectors>,
    private val locationState: ChargingInfoUiModel,
    private val onConnectorSelectorClick: (Int) -> Unit,
    private val timeNow: Int
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        val connector = items[i]
        if (connector.connectorRates.isNotEmpty()) {
            val selectedRate = connector.connectorRates.firstOrNull { it.selected }
            val powerRate = selectedRate?.schedules
                ?.firstOrNull { it.startAt!! <= timeNow && timeNow <= it.finishAt!! }
                ?.powerRate
                ?.run {
                    // When isWholeNumber holds, toInt drops the decimal part, so 22.0 prints as
                    // "22" rather than "22.0".
                    if (isWholeNumber()) toInt().toString()
                    else toString()
                } ?: "-"

            ConnectorItemOCPI(
                item = connector,
                selected = connector.id == locationState.selectedConnectorId,
                onConnectorSelectorClick = onConnectorSelectorClick,
                countNow = powerRate,
                selectedRate = selectedRate
            )
        } else {
            ConnectorItemOCPI(
                item = connector,
                selected = connector.id == locationState.selectedConnectorId,
                onConnectorSelectorClick = onConnectorSelectorClick,
                countNow = null,
                selectedRate = null,
            )
        }
    }
}
