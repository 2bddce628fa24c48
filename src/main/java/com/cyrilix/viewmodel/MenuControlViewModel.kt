/*
 * Sends requests about one car and keeps two boolean switches in the private USER preferences
 * file. getCar, setSelectedCommandCar and getFunctions each wrap a car path in PREF and URL, then
 * pass requestData a lambda calling api with tokenAccess, plus the caller's Data holder. The
 * switch getters read the WIDGET and COMMAND keys the setters write, returning false until a
 * setter has run.
 */
package com.cyrilix.viewmodel

import android.content.Context

import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.getRequestBody
import com.cyrilix.coreviewmodel.data.Cars
import com.cyrilix.coreviewmodel.data.cars.Functions

class MenuControlViewModel(
    val context: Context
) : BaseActivityViewModel(context) {

// CAR

    fun getCar(
        data: Data<Event<Cars>>,
        id: Int
    ) {
        requestData(
            data = data,
            request = { api.getInfoCar(URL(PREF("car/$id/info")), tokenAccess) }
        )
    }

    fun setSelectedCommandCar(
        data: Data<Event<Functions>>,
        id: Int,
        idCommand: Int,
        state: Boolean
    ) {
        requestData(
            data = data,
            request = {
                val req = mapOf(
                    Pair("favorite", state)
                )
                api.setSelectedCommandCar(
                    URL(PREF("car/$id/function/$idCommand")),
                    req.getRequestBody(),
                    tokenAccess
                )
            }
        )
    }

    fun getFunctions(
        data: Data<Event<Functions>>,
        id: Int
    ) {
        requestData(
            data = data,
            request = { api.getFunctionsCar(URL(PREF("car/$id/function")), tokenAccess) }
        )
    }



    fun onSwitchWidgetTitle(widgetTitle: Boolean) {
        // The editor's apply updates memory at once and writes to disk in the background, so the
        // getter sees the new value right away.
        context.getSharedPreferences("USER", Context.MODE_PRIVATE).edit().apply {
            putBoolean("WIDGET", widgetTitle)
        }.apply()
    }

    fun onSwitchCommandTitle(commandTitle: Boolean) {
        context.getSharedPreferences("USER", Context.MODE_PRIVATE).edit().apply {
            putBoolean("COMMAND", commandTitle)
        }.apply()
    }

    fun getSwitchWidgetTitle() =
        context.getSharedPreferences("USER", Context.MODE_PRIVATE).getBoolean("WIDGET", false)


    fun getSwitchCommandTitle() =
        context.getSharedPreferences("USER", Context.MODE_PRIVATE).getBoolean("COMMAND", false)
}
