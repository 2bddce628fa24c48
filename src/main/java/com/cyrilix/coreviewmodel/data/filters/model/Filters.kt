/*
 * Filter state: FilterUiModel holds three boolean toggles and a list that pairs each
 * FilterConnectorTypeEntity with its own isSelected flag.
 */
package com.cyrilix.coreviewmodel.data.filters.model

data class FilterConnectorTypeEntity(val id: Int, val name: String, val icon: String, val fast: Boolean)

data class FilterConnectorTypeUiModel(val connectorType: FilterConnectorTypeEntity, val isSelected: Boolean)

data class FilterUiModel(
    val isOnlyFreeConnectorsSelected: Boolean,
    val isOnlyConnectorInTheNetworkSelected: Boolean,
    val isAllStationSelected: Boolean,
    val connectorTypes: List<FilterConnectorTypeUiModel>
)
