/*
 * Requests mileage telemetry chart points for one car by passing requestData the caller's Data
 * holder and a block that calls api.
 */
package com.cyrilix.viewmodel

import android.content.Context
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.TelemetryChart

class AnalyticsMileageViewModel(context: Context): BaseActivityViewModel(context) {
    fun getTelemetryMileage(data: Data<Event<List<TelemetryChart>>>, carId: Int, dateFrom: Long?, dateTo: Long?){
        requestData(data = data){
            // A null dateFrom or dateTo is passed on unchanged.
            api.getTelemetryMileage(carId = carId, dateFrom = dateFrom, dateTo = dateTo, tokenAccess = tokenAccess)
        }
    }
}
