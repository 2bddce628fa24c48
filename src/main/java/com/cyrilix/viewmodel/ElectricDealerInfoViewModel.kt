/*
 * Fetches the dealer car list or one dealer car's details by id. Each call goes through
 * requestData with its other options at their defaults, so results land in the supplied Data
 * holder.
 */
package com.cyrilix.viewmodel

import android.content.Context

import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.ResultList
import com.cyrilix.coreviewmodel.data.electrodealer.InfoCarDealer
import com.cyrilix.coreviewmodel.data.electrodealer.Items

class ElectricDealerInfoViewModel(private val context: Context) : BaseActivityViewModel(context) {
    fun getListCar(data: Data<Event<ResultList<Items>>>) {
        requestData(data = data) {
            api.getListDealerCar()
        }
    }

    fun getCarInfo(id: Int, data: Data<Event<InfoCarDealer>>) {
        // Like getListDealerCar, this call sends no access token.
        requestData(data = data) {
            api.getDealerCar(id)
        }
    }
}
