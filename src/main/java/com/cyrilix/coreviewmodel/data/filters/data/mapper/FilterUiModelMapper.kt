/*
 * Builds the filter screen's UI state: the three boolean flags pass through unchanged, and the
 * full connector list becomes one entry per connector, each marked as selected or not.
 */
package com.cyrilix.coreviewmodel.data.filters.data.mapper

import com.cyrilix.coreviewmodel.data.filters.model.FilterConnectorTypeEntity
import com.cyrilix.coreviewmodel.data.filters.model.FilterConnectorTypeUiModel
import com.cyrilix.coreviewmodel.data.filters.model.FilterUiModel

class FilterUiModelMapper {

    fun map(
        isOnlyFreeConnectorsSelected: Boolean,
        isOnlyConnectorInTheNetworkSelected: Boolean,
        selectedConnectorTypes: List<FilterConnectorTypeEntity>,
        allConnectors: List<FilterConnectorTypeEntity>,
        allStationsSelected: Boolean,
    ): FilterUiModel {
        val connectorTypesUiModels = mapSelectedConnectorTypes(selectedConnectorTypes, allConnectors)
        return FilterUiModel(
            isOnlyFreeConnectorsSelected = isOnlyFreeConnectorsSelected,
            isOnlyConnectorInTheNetworkSelected = isOnlyConnectorInTheNetworkSelected,
            isAllStationSelected = allStationsSelected,
            connectorTypes = connectorTypesUiModels,
        )
    }

    private fun mapSelectedConnectorTypes(
        selectedConnectorTypes: List<FilterConnectorTypeEntity>,
        allConnectors: List<FilterConnectorTypeEntity>,
    ): List<FilterConnectorTypeUiModel> {
        // Output keeps the order and length of allConnectors, matches by id only, drops selected
        // types missing from allConnectors and ignores duplicates; e.g. all [A, B, C] with
        // selected [B] gives A false, B true, C false.
        return allConnectors.map { connectorType ->
            val isSelected = selectedConnectorTypes.any { it.id == connectorType.id }
            FilterConnectorTypeUiModel(connectorType, isSelected)
        }
    }
}
