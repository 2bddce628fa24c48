/*
 * Wraps the filters API call in a cold flow, so the request runs each time the returned flow is
 * collected, not when getFilters is called.
 */
package com.cyrilix.coreviewmodel.data.filters.domain.interactor

import com.cyrilix.coreviewmodel.BasicApiService
import com.cyrilix.coreviewmodel.data.filters.model.FilterConnectorTypeEntity
import com.cyrilix.coreviewmodel.handleResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class FilterInteractor(private val apiService: BasicApiService) {

    suspend fun getFilters(): Flow<List<FilterConnectorTypeEntity>> = flow {
        val response = apiService.getFiltersCharging()
        handleResult(response)
    }

}
