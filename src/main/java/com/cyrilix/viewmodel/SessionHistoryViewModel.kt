/*
 * Fetches the user's charging session history in two forms; each method passes the caller's Data
 * holder to requestData with an api call carrying tokenAccess.
 */
package com.cyrilix.viewmodel

import android.content.Context
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.charging.connector.SessionsHistory
import com.cyrilix.coreviewmodel.data.charging.connector.SessionsOcpiHistory

class SessionHistoryViewModel(context: Context) : BaseActivityViewModel(context) {

    fun getOCPIHistoryCharging(data : Data<Event<List<SessionsOcpiHistory>>>)  =
        requestData(data = data) { api.getHistoryChargingOCPI(tokenAccess) }

    /**
     * Like the OCPI variant, it takes no id, so the list is selected only by tokenAccess.
     */
    fun getHistoryCharging(data : Data<Event<List<SessionsHistory>>>)  =
        requestData(data = data) { api.getHistoryCharging(tokenAccess) }

}
