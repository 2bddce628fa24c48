/*
 * View model for a charging booking screen that builds one MapHelper bound to an activity, draws
 * points and routes on it, and forwards charging-session calls to the api. initMap must run before
 * any map method, because mapHelper is lateinit and reading it earlier throws. Network calls come
 * in a plain family and an OCPI family, each able to start, fetch and end a session. Each call
 * hands the caller's Data holder to requestData along with an api call that carries the token from
 * getTokenAccess.
 */
package com.cyrilix.viewmodel

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.cyrilix.MapHelper
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.Geo
import com.cyrilix.coreviewmodel.data.ResultList
import com.cyrilix.coreviewmodel.data.charging.ChargingBooking
import com.cyrilix.coreviewmodel.data.charging.EndChargingSession
import com.cyrilix.coreviewmodel.data.charging.StartChargingSession
import com.cyrilix.coreviewmodel.data.charging.connector.OCPISession
import com.cyrilix.coreviewmodel.data.taxi.Items
import com.cyrilix.coreviewmodel.getRequestBody

class BookingChargingViewModel(context: Context)
    : BaseActivityViewModel(context) {

    /**
     * Set once by initMap and reused by every map method after that.
     */
    private lateinit var mapHelper: MapHelper













    fun initMap(activity: AppCompatActivity, listener: () -> Unit) {
        // A second call reuses the existing helper and runs the listener at once. The first call
        // runs it from the MapHelper callback instead.
        if (this::mapHelper.isInitialized) {
            listener()
        } else {
            mapHelper = MapHelper(activity) {
                listener()
            }
        }
    }

    fun setMapStyle() {
        mapHelper.setMapStyle()
    }

    /**
     * The booking's map once it is ready. The booking holds no position of its connector, so the
     * map only takes the app's style.
     */
    fun showConnector(data: ChargingBooking) {
        mapHelper.setMapStyle()
    }

    fun getViewTwoPositionRoute(point: Geo) {
        mapHelper.run {
            // Clearing first removes earlier markers and routes before one marker, the camera move
            // and the route are drawn for the same point.
            clearMap()
            addOnePointMap(point, false)
            getViewTwoPosition(point)

            routAddress(point)
        }
    }





    /**
     * The connector id is sent as a String under "connector_id" in a body built by getRequestBody.
     */
    fun starChargingSession(data: Data<Event<StartChargingSession>>,connector:String) {
        requestData(data = data) {
            api.starChargingSession(
                getRequestBody(
                    mapOf("connector_id" to connector)
                ),
                getTokenAccess())
        }
    }

    fun starOCPIChargingSession(data: Data<Event<OCPISession>>,connector: String) {
        requestData(data = data) {
            api.startOCPIChargingSession(
                getRequestBody(
                    mapOf("connector_id" to connector)
                ),
                getTokenAccess()
            )
        }
    }

    fun getBookingSession(data: Data<Event<ChargingBooking>>, id:Int) {
        requestData(data = data) {
            api.getBookingSession(id, getTokenAccess())

        }
    }

    fun getOCPIBookingSession(data: Data<Event<ChargingBooking>>, id:Int) {
        requestData(data = data) {
            api.getOCPIBookingSession(id, getTokenAccess())
        }
    }

    fun endBookingSession(data: Data<Event<EndChargingSession>>,connectorId:Int) {
        requestData(data = data) {
            api.closeChargingSession(
                getRequestBody(
                    mapOf("session_id" to connectorId)
                ),
                getTokenAccess())
        }
    }

    fun endOCPIBookingSession(data: Data<Event<OCPISession>>, sessionId:Int,connectorId:Int) {
        requestData(data = data) {
            // The session id is passed as its own argument, apart from the body map.
            api.closeOCPIChargingSession(
                sessionId,
                getRequestBody(
                    mapOf("connecor_id" to connectorId)
                ),
                getTokenAccess())
        }
    }






    /**
     * Takes no paging or filter arguments, only the access token.
     */
    fun getHistoryShift(data: Data<Event<ResultList<Items>>>) {
        requestData(data = data) {
            api.getHistoryShift(getTokenAccess())
        }
    }

}
