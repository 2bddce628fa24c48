/*
 * Fetches the charging history by handing the inherited requestData the Data holder and a lambda
 * that calls api.getHistoryCharging with tokenAccess.
 */
package com.cyrilix.viewmodel

import android.content.Context

import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.charging.connector.SessionsHistory

class ChargingHistoryViewModel(private val context: Context) : BaseActivityViewModel(context) {

    fun getHistoryCharging(data: Data<Event<List<SessionsHistory>>>) = requestData(
        data = data,
        request = { api.getHistoryCharging(token = tokenAccess) }
    )
}
