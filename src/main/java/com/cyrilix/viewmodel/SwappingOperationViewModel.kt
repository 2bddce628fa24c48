/*
 * Wraps the swap endpoints of the inherited api client for the screens that use them. Each method
 * gives the inherited requestData the caller's Data holder and a lambda that calls one endpoint
 * with the inherited tokenAccess.
 */
package com.cyrilix.viewmodel

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.getRequestBody
import com.cyrilix.coreviewmodel.data.appstate.StateApp
import com.cyrilix.coreviewmodel.data.swap.SwappingOperation
import com.cyrilix.superapp.adapter.SwapState

class SwappingOperationViewModel(
    var swapState: SwapState,
    private val context: Context
) : BaseActivityViewModel(context) {
    /**
     * Compose state for the current swapping operation, which starts as null.
     */
    var stateData: MutableState<SwappingOperation?> = mutableStateOf(null)

    fun getSwappingOperation(data: Data<Event<SwappingOperation>>, id: Int) {
        requestData(data = data) {
           // The id goes before the token here, while setCancelSwapping and getState pass the
           // token first.
           api.getSwappingOperation(id, tokenAccess)
        }
    }

    fun startSwappingOperation(data: Data<Event<SwappingOperation>>, stationId: Int?, emspId: String?) {
        requestData(data = data) {
            // The body comes from a map keyed station_id and emsp_id, and either value may be null
            // as passed in.
            api.setSwappingOperation(getRequestBody(
                mapOf(
                    Pair("station_id", stationId),
                    Pair("emsp_id", emspId)
                )
            ), tokenAccess)
        }
    }

    fun setCancelSwapping(data: Data<Event<SwappingOperation>>, offerId: Int) {
        requestData(data = data) {
            api.setCancelSwapping(tokenAccess, offerId)
        }
    }

    /**
     * Uses the same request path for the app state, so its Data holds StateApp instead of
     * SwappingOperation.
     */
    fun getState(data: Data<Event<StateApp>>) {
        requestData(data = data) {
            api.getAppState(tokenAccess)
        }
    }
}
