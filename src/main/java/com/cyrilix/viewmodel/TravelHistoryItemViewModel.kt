/*
 * Loads one trip, picked by car id and ride id, into the given holder through requestData with the
 * access token.
 */
package com.cyrilix.viewmodel

import android.content.Context
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.Trip

class TravelHistoryItemViewModel(context: Context) : BaseActivityViewModel(context) {
    fun getTrip(data: Data<Event<Trip>>, id: Int, idRide: Int) =
        requestData(data = data) { api.getTrip(id, idRide, tokenAccess) }
}
