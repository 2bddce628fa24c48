/*
 * Fetches the app configuration and the app state for the splash screen. Each call hands one API
 * request to requestData, together with the caller's Data holder that takes the Event-wrapped
 * result.
 */
package com.cyrilix.viewmodel

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.AppConfig
import com.cyrilix.coreviewmodel.data.appstate.StateApp
import com.cyrilix.superapp.di.StateCar

class SplashViewModel(val stateApp: StateCar,private val context: Context) : BaseActivityViewModel(context) {
    var userStateDataApp = mutableStateOf<StateApp?>(null)

    fun getAppConfig(data: Data<Event<AppConfig>>){
        requestData(data = data){
            api.getAppConfig()
        }
    }
    /**
     * Unlike getAppConfig, this request sends tokenAccess, so it depends on the stored access
     * token.
     */
    fun getState(data: Data<Event<StateApp>>){
        requestData(data = data){
            api.getAppState(tokenAccess)
        }
    }
}
