/*
 * Wraps two charging-location requests as cold flows. Each time a flow is collected, it reads the
 * stored bearer token and calls the matching api endpoint with the charging id and that token. The
 * response then goes to handleResult inside the flow builder.
 */
package com.cyrilix.superapp.screen.charging.domain

import com.cyrilix.coreviewmodel.BasicApiService
import com.cyrilix.coreviewmodel.data.swap.SealedLocationClass
import com.cyrilix.coreviewmodel.handleResult
import com.cyrilix.superapp.helper.SharedPreferenceUtils
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class ChargingInteractor(private val sharedPreferenceUtils: SharedPreferenceUtils) {

    fun getLocation(
        api: BasicApiService,
        chargingId: String
    ): Flow<SealedLocationClass.Location> = flow {
        // The token is read when the flow is collected, so the most recently stored token is used.
        val bearer = sharedPreferenceUtils.getTokenAccessBearer()
        handleResult(api.getChargingLocation(chargingId,bearer))
    }

    fun getLocationOCPI(
        api: BasicApiService,
        chargingId: String
    ): Flow<SealedLocationClass.Location> = flow {
        val bearer = sharedPreferenceUtils.getTokenAccessBearer()
        handleResult(api.getOCPIChargingLocation(chargingId,bearer))
    }
}
