/*
 * Wraps a map helper and a set of authorized API calls for a taxi screen. Map methods delegate to
 * a MapHelper created on first use, so initMap must run before any of them. Each network method
 * builds a request lambda that reads the access token and passes it, with the caller's Data
 * holder, to requestData, through which the caller receives the result.
 */
package com.cyrilix.viewmodel

import android.content.Context
import android.location.Location
import androidx.appcompat.app.AppCompatActivity
import com.cyrilix.MapHelper
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.BluetoothDevice
import com.cyrilix.coreviewmodel.data.Geo
import com.cyrilix.coreviewmodel.data.ResultList
import com.cyrilix.coreviewmodel.data.taxi.Items
import com.cyrilix.coreviewmodel.data.taxi.StateTaxi
import com.cyrilix.coreviewmodel.getRequestBody

class TaxiViewModel(private val context: Context) : BaseActivityViewModel(context) {

    /**
     * Reading this before initMap has assigned it throws UninitializedPropertyAccessException,
     * which includes calls to setMapStyle, getViewTwoPosition and getPositionUser.
     */
    private lateinit var mapHelper: MapHelper

    fun initMap(activity: AppCompatActivity, listener:() -> Unit){
        // A repeat call keeps the existing helper and invokes the listener immediately instead of
        // building a second MapHelper.
        if(::mapHelper.isInitialized) listener()
        else mapHelper = MapHelper(activity) { listener() }
    }

    fun setMapStyle(){
        mapHelper.setMapStyle()
    }

    fun getViewTwoPosition(point: Geo){
        // Clearing first means the map holds only this one point when the view is positioned.
        mapHelper.clearMap()
        mapHelper.addOnePointMap(point)
        mapHelper.getViewTwoPosition(point)
    }

    fun getPositionUser(zoom: Float, result: (Location) -> Unit = {}, exception: () -> Unit = {}){
        mapHelper.getPositionUser(zoom, result, exception)
    }

    fun getHistoryShift(data: Data<Event<ResultList<Items>>>) : Unit =
        requestData(data = data, request = {api.getHistoryShift(getTokenAccess())})

    fun setShiftEnd(data: Data<Event<Items>>, id: String) : Unit =
        requestData(data = data, request = {api.setShiftEnd(id = id, token = getTokenAccess())})

    fun setShiftStart(data: Data<Event<StateTaxi>>, id: String) : Unit =
        requestData(data = data, request = {api.setShiftStart(carId = id, token = getTokenAccess())})

    fun getShiftTaxi(data: Data<Event<StateTaxi>>, id: String) : Unit =
        requestData(data = data, request = {api.getShiftTaxi(id = id, token = getTokenAccess())})

    /**
     * The command text is sent as a body built from a one-entry map under the key "command".
     */
    fun setBleCommand(string: String, data: Data<Event<List<String>>>) : Unit =
        requestData(data = data, request = {api.setBleCommand(1, getRequestBody(mapOf(Pair("command", string))), getTokenAccess())})

    fun getBleDevice(id: Int, data: Data<Event<BluetoothDevice>>) : Unit =
        requestData(data = data, request = {api.getBleDevice(id, getTokenAccess())})

    fun setCommandCar(data: Data<Event<Boolean>>, id: String, command: String) : Unit =
        requestData(data = data, request = {api.setCommandCar(
            id,
            getRequestBody(mapOf(Pair("command", command))),
            getTokenAccess())
        })

}
