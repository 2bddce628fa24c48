/*
 * A concrete subclass that adds getState, which requests the app state with the access token and
 * passes the caller's data holder to requestData.
 */
package com.cyrilix.viewmodel

import android.content.Context

import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.appstate.StateApp

class BaseViewModel(private val context: Context) : BaseActivityViewModel(context) {
    fun getState(data: Data<Event<StateApp>>) {
        requestData(data = data) { api.getAppState(getTokenAccess()) }
    }
}
