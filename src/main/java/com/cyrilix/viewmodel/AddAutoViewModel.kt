/*
 * Fetches the car and colour dictionaries and posts a new car. Each method passes requestData the
 * caller's Data holder and a block that calls api with the inherited tokenAccess.
 */
package com.cyrilix.viewmodel

import android.content.Context
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.ColoursCar
import com.cyrilix.coreviewmodel.data.Dictionary
import com.cyrilix.coreviewmodel.data.NewCar
import com.google.gson.Gson
import okhttp3.RequestBody.Companion.toRequestBody

class AddAutoViewModel(context: Context): BaseActivityViewModel(context) {

    fun getCars(data: Data<Event<List<Dictionary>>>){
        requestData(data = data){
            api.getDictionary(tokenAccess)
        }
    }

    fun getColors(data: Data<Event<List<ColoursCar>>>){
        requestData(data = data){
            api.getColoursDictionary(tokenAccess)
        }
    }

    fun setNewCar(data: Data<Event<Int>>, newCar: NewCar){
        requestData(data = data){
            // Gson turns the fields of newCar into a JSON string.
            val model = Gson().toJson(newCar)
            // A null media type leaves the body without a Content-Type of its own.
            val body = model.toRequestBody(null)
            api.setNewCar(body, tokenAccess)
        }
    }
}
