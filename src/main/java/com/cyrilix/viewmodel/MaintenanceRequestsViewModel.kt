/*
 * Loads maintenance requests for one id: a lambda calls api.getInspection with the inherited
 * tokenAccess, and the inherited requestData gets that lambda plus the caller's Data holder.
 */
package com.cyrilix.viewmodel

import android.content.Context

import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.cars.MaintenanceRequests

class MaintenanceRequestsViewModel(
    context: Context
) : BaseActivityViewModel(context) {

    fun getInspection(
        data: Data<Event<List<MaintenanceRequests>>>,
        id: Int
    ) {
        requestData(
            data = data,
            request = { api.getInspection(id, tokenAccess) }
        )
    }
}
