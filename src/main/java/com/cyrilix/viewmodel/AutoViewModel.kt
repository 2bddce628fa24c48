/*
 * Exposes five backend requests through the inherited api. Each public method hands requestData
 * the caller's Data holder plus a lambda that makes one api call with the inherited tokenAccess,
 * so each call's result type has to match the Event payload type that its holder carries.
 */
package com.cyrilix.viewmodel

import android.content.Context
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.Cars
import com.cyrilix.coreviewmodel.data.Demo
import com.cyrilix.coreviewmodel.data.ListRent
import com.cyrilix.coreviewmodel.data.ListTaxi
import com.cyrilix.coreviewmodel.data.appstate.StateApp
import com.cyrilix.superapp.di.StateCar

class AutoViewModel(
    val stateApp: StateCar,
    context: Context
) : BaseActivityViewModel(context) {

    fun getCar(data: Data<Event<List<Cars>>>) {
        requestData(data = data) {
            api.getCars(tokenAccess)
        }
    }

    fun getTaxis(data: Data<Event<List<ListTaxi>>>) {
        requestData(data = data) {
            api.getListTaxi(tokenAccess)
        }
    }

    fun getRents(data: Data<Event<List<ListRent>>>) {
        requestData(data = data) {
            api.getListRent(tokenAccess)
        }
    }

    /**
     * The state string is passed unchanged to api.setDemo as its first argument, ahead of the
     * token.
     */
    fun setDemo(data: Data<Event<Demo>>, state: String) {
        requestData(data = data) {
            api.setDemo(state, tokenAccess)
        }
    }

    fun getState(data: Data<Event<StateApp>>) {
        requestData(data = data) {
            api.getAppState(tokenAccess)
        }
    }
}
