/*
 * Renders the lazy-list row for connector i, working out its current power rate and fee from the
 * location state. Rates come from the connectorRatesChain map keyed by connector id: the first
 * part is the fee and the second holds time schedules. Connectors with no rates get a row with
 * null values.
 */
package com.cyrilix.superapp.screen.charging

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.cyrilix.coreviewmodel.data.charging.ChargingInfoUiModel
import com.cyrilix.coreviewmodel.data.charging.connector.Connectors
import com.cyrilix.util.isWholeNumber

internal class LocationItemContent(
    private val items: List<Connectors>,
    private val locationState: ChargingInfoUiModel,
    private val onConnectorSelectorClick: (Int) -> Unit,
    private val timeNow: Long
){
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        val connector = items[i]
        if (connector.connectorRates.isNotEmpty()) {
            // Both values are remembered with only the connector id as key, so they are computed
            // once per id and not redone when timeNow or the state change.
            val powerRate = remember(connector.id) {
                locationState.connectorRatesChain[connector.id]
                    ?.second
                    ?.schedules
                    ?.firstOrNull { timeNow >= it.startAt && timeNow <= it.finishAt }
                    ?.powerRate
                    ?.run {
                        if (isWholeNumber()) toInt().toString() else toString()
                    } ?: "-"
            }

            val fee = remember(connector.id) {
                locationState.connectorRatesChain[connector.id]
                    ?.first ?: 0
            }

            ConnectorItem(
                item = connector,
                selected = connector.id == locationState.selectedConnectorId,
                onConnectorSelectorClick = onConnectorSelectorClick,
                countNow = powerRate,
                selectedRate = fee
            )

        } else {
            ConnectorItem(
                item = connector,
                selected = connector.id == locationState.selectedConnectorId,
                onConnectorSelectorClick = onConnectorSelectorClick,
                countNow = null,
                selectedRate = null,
            )
        }
    }
}
