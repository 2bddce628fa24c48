/*
 * Backs the custom-tariff lease screen: it relays the user-location lookup and sends three
 * token-authorized API requests (rent geo points for a rate and type, submitting a rent, busy
 * slots for a vehicle and fleet). Each request goes through the inherited requestData with false
 * and the caller's Data holder.
 */
package com.cyrilix.viewmodel

import android.content.Context

import androidx.appcompat.app.AppCompatActivity

import com.cyrilix.getComposePositionUser
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.leasehold.Busy
import com.cyrilix.coreviewmodel.data.leasehold.PointPark
import com.cyrilix.coreviewmodel.data.leasehold.set.SetRent
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson

import okhttp3.RequestBody.Companion.toRequestBody

import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneOffset

class CustomTariffLeaseholdViewModel(private val context: Context) : BaseActivityViewModel(context) {
    /**
     * Pass-through to getComposePositionUser; the empty default callbacks let callers omit either
     * handler.
     */
    fun getPositionUser(
        activity: AppCompatActivity,
        result: (LatLng) -> Unit = {},
        exception: () -> Unit = {}
    ) {
        getComposePositionUser(
            activity,
            result,
            exception
        )
    }

    fun getRentGeo(data: Data<Event<List<PointPark>>>, rateId: Int, type: String) {
        requestData(
            false, data
        ) {
            api.getRentGeo(tokenAccess, rateId, type)
        }
    }

    fun setRent(data: Data<Event<SetRent>>, setRent: SetRent) {
        requestData(
            false, data
        ) {
            // A new Gson instance serializes the SetRent object to JSON, which becomes the raw
            // request body.
            api.setRent(tokenAccess, Gson().toJson(setRent).toRequestBody())
        }
    }

    fun getRentBusy(data: Data<Event<List<Busy>>>, evId: Int, fleetId: Int) {
        // Current Unix seconds in UTC, taken once so both query bounds come from the same instant.
        val currentTime = LocalDateTime.now(ZoneOffset.UTC).atZone(ZoneOffset.UTC).toEpochSecond()
        requestData(
            false, data
        ) {
            // The window starts now and ends 35000000 seconds later, e.g. 1700000000 gives bounds
            // 1700000000 and 1735000000.
            api.getRentBusy(
                tokenAccess,
                evId,
                fleetId,
                currentTime.toInt(),
                currentTime.toInt() + 35000000
            )
        }
    }
}
