/*
 * Drives the swapping flow: it loads the user's cars and the EV list, sends swapping operation
 * requests, cancels an offer and reloads the app state. Each method wraps one authorised API call
 * in requestData, which pairs it with the caller's Data holder for the Event-wrapped result.
 */
package com.cyrilix.viewmodel

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.appstate.StateApp
import com.cyrilix.coreviewmodel.data.swap.EvCars
import com.cyrilix.coreviewmodel.data.swap.SwappingOperation
import com.cyrilix.coreviewmodel.data.user.CarsUser
import com.cyrilix.coreviewmodel.getRequestBody
import com.cyrilix.superapp.adapter.SwapState

class StartSwappingViewModel(var swapState:SwapState,private val context: Context) : BaseActivityViewModel(context) {
    var stateData = mutableStateOf<SwappingOperation?>(null)
    fun getEVList(data: Data<Event<List<EvCars>>>){
        requestData(data = data){
            api.getEVList(tokenAccess)
        }
    }
    fun getCarsList(data: Data<Event<List<CarsUser>>>){
        requestData(data = data){
            api.getUserСars(tokenAccess)
        }
    }
    fun setSwappingOperation(data: Data<Event<SwappingOperation>>, carId : Int?, stationId: Int?, stationRateId: Int?, payment: String?, emspId: String? ){
        requestData(data = data){
            // Null arguments are kept in the map as null values, and target_state is always set to
            // pending for this request.
            val bodyRequest = getRequestBody(
                    mapOf(
                        "car_id" to carId,
                        "station_id" to stationId,
                        "emsp_id" to emspId,
                        "station_rate_id" to stationRateId,
                        "payment" to payment,
                        "target_state" to "pending")
            )
            api.setSwappingOperation(bodyRequest, tokenAccess)
        }
    }
    fun startSwappingOperation( data: Data<Event<SwappingOperation>>, stationId: Int?){
        // Sends only the station id, through the same setSwappingOperation endpoint as above, with
        // no target_state in the body.
        requestData(data = data){
            val bodyRequest = getRequestBody(mapOf(
                    "station_id" to stationId
            ))
            api.setSwappingOperation(bodyRequest, tokenAccess)
        }
    }
    /**
     * The offer id is passed after the token, directly rather than in a request body.
     */
    fun setCancelSwapping(data: Data<Event<SwappingOperation>>, offerId: Int){
        requestData(data = data){
            api.setCancelSwapping(tokenAccess, offerId)
        }
    }
    fun getState(data: Data<Event<StateApp>>){
        requestData(data = data){
            api.getAppState(tokenAccess)
        }
    }
}
