/*
 * Forwards charging-offer requests to the api, in a standard and an OCPI variant. Each request is
 * passed as a block, together with the caller's Data holder, to the inherited requestData. It also
 * drives a MapHelper. initMap must run before setMapStyle or getViewTwoPosition, because those
 * read the lateinit mapHelper directly and would otherwise throw
 * UninitializedPropertyAccessException.
 */
package com.cyrilix.viewmodel

import android.content.Context

import androidx.appcompat.app.AppCompatActivity

import com.cyrilix.MapHelper
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.Geo
import com.cyrilix.coreviewmodel.data.taxi.offer.AcceptOffer
import com.cyrilix.coreviewmodel.data.taxi.offer.Offer

class RecommendationsChargingViewModel(
        private val context: Context) : BaseActivityViewModel(context) {
    /**
     * Created once by initMap and kept for the lifetime of this view model.
     */
    private lateinit var mapHelper: MapHelper

    fun initMap(activity: AppCompatActivity, listener: () -> Unit) {
        // On a repeat call the existing helper is reused and the listener is invoked at once. On
        // the first call the listener is handed to the MapHelper constructor as its callback
        // instead.
        if (::mapHelper.isInitialized)
            listener.invoke()
        else
            mapHelper = MapHelper(activity) { listener.invoke() }
    }

    fun getChargingOffer(data: Data<Event<Offer>>, id: Int) {
        requestData(data = data) {
            api.getChargingOffer(
                    tokenAccess,
                    id
            )
        }
    }

    fun getChargingOfferOCPI(data: Data<Event<Offer>>, id: Int) {
        requestData(data = data) {
            api.getChargingOCPIOffer(
                    tokenAccess,
                    id
            )
        }
    }

    fun setCancelOffer(data: Data<Event<Boolean>>, id: Int) {
        requestData(data = data) {
            api.setCancelOffer(tokenAccess, id)
        }
    }

    fun setCancelOCPIOffer(data: Data<Event<Boolean>>, id: Int) {
        requestData(data = data) {
            api.setCancelOCPIOffer(tokenAccess, id)
        }
    }

    fun acceptBookingSession(data: Data<Event<AcceptOffer>>, id: String) {
        requestData(data = data) {
            // Unlike the Int-id offer calls, the booking-session calls pass the id before the
            // token.
            api.acceptBookingSession(id, tokenAccess)
        }
    }

    fun acceptBookingOCPISession(data: Data<Event<AcceptOffer>>, id: String) {
        requestData(data = data) {
            api.acceptBookingOCPISession(id, tokenAccess)
        }
    }

    fun setMapStyle() {
        mapHelper.setMapStyle()
    }

    fun getViewTwoPosition(point: Geo) {
        // Clearing first leaves this point as the only marker when the view is positioned.
        mapHelper.clearMap()
        mapHelper.addOnePointMap(point, false)
        mapHelper.getViewTwoPosition(point)
    }
}
