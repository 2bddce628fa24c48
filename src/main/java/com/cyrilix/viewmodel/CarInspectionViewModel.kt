/*
 * Fetches the inspection for one ride and uploads that inspection's photos for one exercise. Both
 * pass an api call made with tokenAccess to the inherited requestData, which fills the caller's
 * Data holder.
 */
package com.cyrilix.viewmodel

import android.content.Context
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.inspection.Inspection
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

class CarInspectionViewModel(
    context: Context
) : BaseActivityViewModel(context) {

    fun getInspectionRide(
        data: Data<Event<Inspection>>,
        id: Int, ride: String
    ) =
        requestData(data = data) {
            api.getInspectionRide(id = id, inspectionType = ride, token = tokenAccess)
        }

    fun setInspectionListPhoto(
        data: Data<Event<Boolean>>,
        id: Int, ride: String, type: Int, body: String
    ) {
        // The body string is wrapped unchanged as a UTF-8 JSON request body before requestData
        // runs, so the block only captures the finished body.
        val JSON = "application/json; charset=utf-8".toMediaType()
        val requestBody = body.toRequestBody(JSON)

        requestData(data = data) {
            // ride is sent as inspectionType, type as exerciseId, and the JSON body goes in the
            // base64 argument.
            api.setInspectionListPhoto(
                tokenAccess,
                id = id,
                inspectionType = ride,
                exerciseId = type,
                base64 = requestBody
            )
        }
    }

}
