/*
 * Backs the travel history screen: the car's info, its trip list and hiding a trip, each a
 * requestData call with the access token.
 */
package com.cyrilix.viewmodel

import android.content.Context
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.Cars
import com.cyrilix.coreviewmodel.data.HistoryTrips

class TravelHistoryViewModel(context: Context) : BaseActivityViewModel(context) {
    /**
     * Unlike the other calls, the car's path is built here and passed through URL and PREF.
     */
    fun getCar(data: Data<Event<Cars>>, id: Int) =
        requestData(data = data) { api.getInfoCar(URL(PREF("car/${id}/info")), tokenAccess) }

    fun getTrips(data: Data<Event<List<HistoryTrips>>>, id: Int) =
        requestData(data = data) { api.getTrips(id, tokenAccess) }

    /**
     * Hides the trip; the screen reloads the list once this succeeds.
     */
    fun putTrip(data: Data<Event<Int>>, id: Int, tripId: Int) =
        requestData(data = data) { api.putTrip(id, tripId, tokenAccess) }
}
