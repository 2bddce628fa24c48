/*
 * Loads one car's details and records the user's choices in the shared TemporaryOffers. The
 * setters only overwrite a field there, so any other reader of that object sees the last value
 * set.
 */
package com.cyrilix.viewmodel

import android.content.Context
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.cars.CarInfo

class CarInfoViewModel(private val temporaryOffers: TemporaryOffers, private val context: Context) :
    BaseActivityViewModel(context) {

    fun getCarInfo(data: Data<Event<CarInfo>>, carId: Int) =
        requestData(data = data) {
            // Unlike the other requests in these view models, this one passes no tokenAccess.
            api.getCarInfo(carId)
        }

    fun setIdCar(id:Int){
        temporaryOffers.idCar = id
    }

    fun setIdColor(id:Int){
        temporaryOffers.colorId = id
    }

    fun setIdPrice(id:Int){
        temporaryOffers.priceId = id
    }

    fun setIdDiscount(id:Int){
        temporaryOffers.discountId = id
    }

    fun setNameCar(name:String){
        temporaryOffers.car = name
    }
}
