/*
 * Two charging-station calls for a view model, each handing the inherited requestData a Data
 * holder and a lambda calling api. Station info may go without a token, while opening a gate
 * always sends tokenAccess.
 */
package com.cyrilix.viewmodel

import android.content.Context

import com.cyrilix.coreviewmodel.data.charging.GateState
import com.cyrilix.coreviewmodel.data.charging.alien.AlienStation
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event

class ChargingAlienViewModel(private val context: Context) : BaseActivityViewModel(context) {

    // A bare "Bearer " prefix means there is no token, so the request is sent without one
    fun getChargingInfo(data: Data<Event<AlienStation>>, id: Int) = requestData(
        data = data,
        request = {
            api.getPublicChargingInfo(id, tokenAccess.takeIf { it != "Bearer " })
        }
    )

    /**
     * api.openGate takes gateId before stationId, the reverse of this method's parameter order.
     */
    fun openGate(data: Data<Event<GateState>>, stationId: Int, gateId: Int) = requestData(
        data = data,
        request = {
            api.openGate(
                gateId,
                stationId,
                tokenAccess
            )
        }
    )
}
