/*
 * Fetches a car's timeline between two optional bounds through requestData; a null bound is passed
 * on to the api unchanged.
 */
package com.cyrilix.viewmodel

import android.content.Context
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.cars.CarTimeline

class TimeMachineViewModel(context: Context) : BaseActivityViewModel(context) {
    /**
     * The bounds are epoch seconds, sent as they are.
     */
    fun getTimelineCar(data: Data<Event<List<CarTimeline>>>, id: Int, dateFrom: Long?, dateTo: Long?) =
        requestData(data = data) { api.getTimelineCar(id, dateFrom, dateTo, tokenAccess) }
}
