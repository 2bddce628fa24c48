/*
 * Requests only the dealer car list. It makes the same token-free getListDealerCar call as
 * ElectricDealerInfoViewModel.getListCar, with the result delivered into the given Data holder.
 */
package com.cyrilix.viewmodel

import android.content.Context

import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.ResultList
import com.cyrilix.coreviewmodel.data.electrodealer.Items

class ElectricDealerViewModel(private val context: Context) : BaseActivityViewModel(context) {
    fun getListCar(data: Data<Event<ResultList<Items>>>) {
        requestData(data = data) {
            api.getListDealerCar()
        }
    }
}
