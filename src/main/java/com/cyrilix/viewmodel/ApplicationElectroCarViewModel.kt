/*
 * Loads the user's properties and sends an application for a car, each through requestData, with
 * the caller's Data holder getting the Event-wrapped result.
 */
package com.cyrilix.viewmodel

import android.content.Context
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.getRequestBody
import com.cyrilix.coreviewmodel.data.UserProperties

class ApplicationElectroCarViewModel(private val context: Context): BaseActivityViewModel(context) {
    fun getUser(data: Data<Event<List<UserProperties>>>){
        requestData(data = data){
            api.getUser(tokenAccess)
        }
    }

    fun sendApplication(carId: Int, color: String, name: String, phone: String, massages: String, data: Data<Event<Boolean>>){
        requestData(data = data){
            // Arguments are put under the body's own keys: phone goes under phone_num, massages
            // under commentary, and carId stays an Int.
            val params = mapOf("name" to name, "phone_num" to phone, "car_id" to carId, "color" to color, "commentary" to massages)
            val body = getRequestBody(params)
            api.sendApplication(body)
        }
    }
}
