/*
 * Sends a planned inspection time for the given id through requestData, which reports the
 * resulting ResponseId into the caller's Data holder.
 */
package com.cyrilix.viewmodel

import android.content.Context

import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.ResponseId
import com.cyrilix.coreviewmodel.getRequestBody

class RecordMaintenanceViewModel(context: Context) : BaseActivityViewModel(context) {

    fun setInspection(data: Data<Event<ResponseId>>, id: Int, time: Long) {
        requestData(data = data) {
            // The time is sent unchanged under planned_date, with no unit conversion here.
            val requestBody = mapOf("planned_date" to time).getRequestBody()
            api.setInspection(id, requestBody, tokenAccess)
        }
    }
}
