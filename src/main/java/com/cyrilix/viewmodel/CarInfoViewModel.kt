package com.cyrilix.viewmodel

import android.content.Context
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.cars.CarInfo

/**
 * The setters below only forward ids and the name to temporaryOffers. The state lives there, not
 * in this view model.
 */
class CarInfoViewModel(private val temporaryOffers: TemporaryOffers, private val context: Context) :
    BaseActivityViewModel(context) {

    fun getCarInfo(data: Data<Event<CarInfo>>, carId: Int) =
        requestData(parameters = data) {
            api.getCarInfo(carId)
        }

    fun setIdCar(id:Int){
        temporaryOffers.setIdCar(id = id)
    }

    fun setIdColor(id:Int){
        temporaryOffers.setColorId(id = id)
    }

    fun setIdPrice(id:Int){
        temporaryOffers.setPriceId(id = id)
    }

    fun setIdDiscount(id:Int){
        temporaryOffers.setDiscountId(id = id)
    }

    fun setNameCar(name:String){
        temporaryOffers.setCar(name = name)
    }
}
