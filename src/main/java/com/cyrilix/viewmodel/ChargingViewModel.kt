/*
 * Loads charging point lists and charging session history through the inherited requestData and
 * api, posting results into the given Data holders, and forwards map actions to one MapHelper. The
 * list requests send a token only when tokenAccess holds more than the bare prefix, so the same
 * calls also work with no token. initMap must run before any other map method, since mapHelper is
 * lateinit and reading it earlier throws UninitializedPropertyAccessException.
 */
package com.cyrilix.viewmodel

import android.content.Context
import android.location.Location

import androidx.appcompat.app.AppCompatActivity

import com.cyrilix.MapHelper
import com.cyrilix.MyItem
import com.cyrilix.adapter.items.FilterItem
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.AllPoint
import com.cyrilix.coreviewmodel.data.charging.connector.SessionsHistory
import com.cyrilix.coreviewmodel.data.charging.connector.SessionsOcpiHistory

class ChargingViewModel(val filterItem: FilterItem, private val context: Context) : BaseActivityViewModel(context) {

    /**
     * Created once by initMap and then kept; every map method below reads it directly.
     */
    private lateinit var mapHelper: MapHelper

    fun getChargingList(data: Data<Event<List<AllPoint>>>, type: String? = null, free: Int = 0, online: Int = 0) {
        requestData(false, data) {
            // A bare "Bearer " prefix means there is no token to send
            var token: String? = null
            if (tokenAccess != "Bearer ") {
                token = tokenAccess
            }
            api.getChargingList(token, type, free, online)
        }
    }

    fun getCPOChargingList(data: Data<Event<List<AllPoint>>>, type: String? = null, free: Int = 0, online: Int = 0) {
        requestData(false, data) {
            var token: String? = null
            if (tokenAccess != "Bearer ") {
                token = tokenAccess
            }
            api.getOCPIChargingList(token, type, free, online)
        }
    }

    fun getPublicChargingList(data: Data<Event<List<AllPoint>>>, type: String? = null) {
        requestData(false, data) {
            var token: String? = null
            if (tokenAccess != "Bearer ") {
                token = tokenAccess
            }
            api.getPublicChargingList(token, type)
        }
    }

    /**
     * The first call builds the MapHelper with the activity and hands it the listener; later calls
     * skip construction and run the listener at once, so the caller gets its callback either way.
     */
    fun initMap(activity: AppCompatActivity, listener: () -> Unit) {
        if (!::mapHelper.isInitialized) {
            mapHelper = MapHelper(activity) { listener() }
        } else {
            listener()
        }
    }


    fun zoomMap() {
        mapHelper.zoom()
    }

    fun clearMap() {
        mapHelper.clearClusterMap()
    }

    fun setMapStyle() {
        mapHelper.setMapStyle()
    }

    fun setOnPointClickListener(listener: (MyItem)->Unit) {
        mapHelper.setOnPointClickListener(listener)
    }

    fun getViewPosition(result: (Float)->Unit) {
        mapHelper.getViewPosition(result)
    }

    fun getPositionUser(zoom: Float, result: (Location)->Unit = {}, exception: ()->Unit = {}) {
        mapHelper.getPositionUser(zoom, result, exception)
        // Called after getPositionUser returns, whether or not result or exception has fired yet.
        mapHelper.mapUpdate()
    }


    fun getPosition(zoom: Float, result: (Location)->Unit = {}, exception: ()->Unit = {}) {
        mapHelper.getPosition(zoom, result, exception)
    }

    fun getMapZoom(): Float {
        return mapHelper.getMapZoom()
    }

    fun addPointMap(charging: AllPoint) {

    }

    fun getOCPIHistoryCharging(data: Data<Event<List<SessionsOcpiHistory>>>) {
        requestData(false, data) {
            // History requests pass tokenAccess unchanged, with no check for the bare prefix that
            // the list requests make.
            api.getHistoryChargingOCPI(tokenAccess)
        }
    }

    fun getHistoryCharging(data: Data<Event<List<SessionsHistory>>>) {
        requestData(false, data) {
            api.getHistoryCharging(tokenAccess)
        }
    }
}
