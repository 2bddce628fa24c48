/*
 * Fetches the rent rate list for one vehicle and fleet through the inherited requestData and api
 * client.
 */
package com.cyrilix.viewmodel

import android.content.Context
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.leasehold.Rate

class TariffLeaseholdViewModel(private val context: Context) : BaseActivityViewModel(context) {

    fun getRentRate(data: Data<Event<List<Rate>>>, evId: Int, fleetId: Int) {
        requestData(data = data) {
            // The token goes first, then evId, then fleetId.
            api.getRentRate(tokenAccess, evId, fleetId)
        }
    }
}
