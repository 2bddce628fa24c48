/*
 * Reads the pending car choice held in the shared TemporaryOffers object, both for display and for
 * a request that registers it as the user's car. The request result, an Int, goes to the caller's
 * Data holder.
 */
package com.cyrilix.viewmodel

import android.content.Context

import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.getRequestBody

class RegistrationViewModel(
    private val temporaryOffers: TemporaryOffers,
    private val context: Context
) : BaseActivityViewModel(context) {

    fun getIdCar() = temporaryOffers.idCar

    fun getNameCar() = temporaryOffers.car

    fun getNumber() = temporaryOffers.number

    fun addMyCar(data: Data<Event<Int>>) {
        requestData(data = data) {
            // Only the four id fields are sent; car and number from TemporaryOffers are exposed by
            // the getters but left out of the body.
            val requestBody = mapOf(
                "car_model_id" to temporaryOffers.idCar,
                "color_id" to temporaryOffers.colorId,
                "price_id" to temporaryOffers.priceId,
                "discount_id" to temporaryOffers.discountId
            ).getRequestBody()
            api.setMyCar(requestBody, tokenAccess)
        }
    }
}
