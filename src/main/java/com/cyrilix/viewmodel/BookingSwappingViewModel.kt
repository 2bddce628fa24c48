/*
 * Sends swap-booking requests for one screen: each method passes the caller's Data<Event<...>>
 * holder to the inherited requestData, along with a block that calls api with tokenAccess, and
 * requestData delivers the outcome into that holder. Reserving and starting a swap use the same
 * setSwappingOperation endpoint and differ only in the body fields they send. Cancelling, car
 * lists, EV lists and app state each use their own endpoint.
 */
package com.cyrilix.viewmodel

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.getRequestBody
import com.cyrilix.coreviewmodel.data.appstate.StateApp
import com.cyrilix.coreviewmodel.data.swap.EvCars
import com.cyrilix.coreviewmodel.data.swap.SwappingOperation
import com.cyrilix.coreviewmodel.data.user.CarsUser
import com.cyrilix.superapp.adapter.SwapState

class BookingSwappingViewModel(
    var swapState: SwapState, private val context: Context
) : BaseActivityViewModel(context) {

    /**
     * Holds the current swap operation for Compose; it starts as null, and composables reading it
     * recompose whenever a new value is assigned.
     */
    var stateData: MutableState<SwappingOperation?> = mutableStateOf(null)

    fun getEVList(data: Data<Event<List<EvCars>>>) =
        requestData(data = data) {
            api.getEVList(tokenAccess)
        }

    fun setSwappingOperation(
        data: Data<Event<SwappingOperation>>,
        carId: Int?,
        stationId: Int?,
        stationRateId: Int?,
        payment: String?,
        emspId: String?
    ) =
        requestData(data = data) {
            // Null ids go into the map unchanged, so a missing carId is still a key with a null
            // value for getRequestBody; target_state is fixed, so this call always asks for a
            // reservation.
            val parameters = getRequestBody(
                mapOf(
                    "car_id" to carId,
                    "station_id" to stationId,
                    "emsp_id" to emspId,
                    "station_rate_id" to stationRateId,
                    "payment" to payment,
                    "target_state" to "reservation"
                )
            )
            api.setSwappingOperation(parameters, tokenAccess)
        }

    fun startSwappingOperation(
        data: Data<Event<SwappingOperation>>,
        stationId: Int?
    ) =
        requestData(data = data) {
            // Sends only station_id and no target_state to the same endpoint used for
            // reservations.
            val parameters = getRequestBody(
                mapOf(
                    "station_id" to stationId,
                )
            )
            api.setSwappingOperation(parameters, tokenAccess)
        }

    fun getCarsList(data: Data<Event<List<CarsUser>>>) =
        requestData(data = data) {
            api.getUserСars(tokenAccess)
        }

    fun setCancelSwapping(data: Data<Event<SwappingOperation>>, offerId: Int) =
        requestData(data = data) {
            api.setCancelSwapping(tokenAccess, offerId)
        }
    fun getState(
        data: Data<Event<StateApp>>,
    ) = requestData(data = data) {
        api.getAppState(tokenAccess)
    }
}
