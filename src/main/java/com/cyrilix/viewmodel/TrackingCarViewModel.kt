/*
 * Loads a car's roadmap list by car id into the given holder through requestData, using the stored
 * access token.
 */
package com.cyrilix.viewmodel

import android.content.Context
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.Roadmap

class TrackingCarViewModel(context: Context) : BaseActivityViewModel(context) {
    fun getRoadmap(data: Data<Event<List<Roadmap>>>, id: Int) =
        requestData(data = data) { api.getRoadmap(id, tokenAccess) }
}
