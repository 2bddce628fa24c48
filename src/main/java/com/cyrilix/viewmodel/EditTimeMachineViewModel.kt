/*
 * Loads and deletes a car's timeline entries by id within a date range, sending each API call
 * through the inherited requestData. Unlike the lease calls, tokenAccess is passed last here.
 */
package com.cyrilix.viewmodel

import android.content.Context

import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.cars.CarTimeline

class EditTimeMachineViewModel(private val context: Context) : BaseActivityViewModel(context) {
    /**
     * dateTo defaults to null, so callers may give only a start; dateFrom is nullable but has no
     * default.
     */
    fun getTimelineCar(
        data: Data<Event<List<CarTimeline>>>,
        id: Int,
        dateFrom: Long?,
        dateTo: Long? = null
    ) {
        requestData(
            data = data
        ) {
            api.getTimelineCar(
                id,
                dateFrom,
                dateTo,
                tokenAccess
            )
        }
    }

    /**
     * Both bounds must be passed here, though either may be null.
     */
    fun delTimelineCar(data: Data<Event<Boolean>>, id: Int, dateFrom: Long?, dateTo: Long?) {
        requestData(
            data = data
        ) {
            api.delTimelineCar(
                id,
                dateFrom,
                dateTo,
                tokenAccess
            )
        }
    }
}
