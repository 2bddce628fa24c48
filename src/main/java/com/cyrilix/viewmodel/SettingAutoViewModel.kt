/*
 * Reads one car's info and switches three of its boolean settings; each method passes the caller's
 * Data holder to requestData with an api call carrying tokenAccess.
 */
package com.cyrilix.viewmodel

import android.content.Context
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.getRequestBody
import com.cyrilix.coreviewmodel.data.Cars
import com.cyrilix.coreviewmodel.data.StateSettings

class SettingAutoViewModel(context: Context) : BaseActivityViewModel(context) {

    /**
     * The id goes into the path string, so id 7 asks for "car/7/info", which PREF and URL then
     * wrap.
     */
    fun getCar(data: Data<Event<Cars>>, id: Int) =
        requestData(data = data) { api.getInfoCar(URL(PREF("car/${id}/info")), tokenAccess) }

    fun setAutoChargeAKBState(data: Data<Event<StateSettings>>, id: Int, state: Boolean) =
        requestData(data = data) {
            // The flag is sent as a body built from the one-entry map {"state": state}, such as
            // {"state": true}.
            api.setAutoChargeAKBState(id, getRequestBody(mapOf <String, Any>("state" to state)), tokenAccess)
        }

    fun setAutoHeatBatteryState(data: Data<Event<StateSettings>>, id: Int, state: Boolean) =
        requestData(data = data) {
            api.setAutoHeatBatteryState(id, getRequestBody(mapOf <String, Any>("state" to state)), tokenAccess)
        }

    /**
     * Sends the same body shape as the two setters above; only the api endpoint differs.
     */
    fun setECOState(data: Data<Event<StateSettings>>, id: Int, state: Boolean) =
        requestData(data = data) {
            api.setECOState(id, getRequestBody(mapOf <String, Any>("state" to state)), tokenAccess)
        }



}
