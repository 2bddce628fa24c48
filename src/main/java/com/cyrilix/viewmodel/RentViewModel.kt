/*
 * Wraps a lazily built MapHelper for the rent screen's map and turns each rent call into a
 * requestData call with the stored access token. The map methods depend on initMap having run
 * first.
 */
package com.cyrilix.viewmodel

import android.content.Context
import android.location.Location
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import com.cyrilix.MapHelper
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.Command
import com.cyrilix.coreviewmodel.data.inspection.Inspection
import com.cyrilix.coreviewmodel.data.rent.Rent

/**
 * The rent screen: its info, inspection and the car commands. RentActivity polls getRentInfo
 * itself, so the command results go to holders nobody reads and the next poll shows the change.
 */
class RentViewModel(private val context: Context) : BaseActivityViewModel(context) {

    /**
     * Set only by the first initMap; calling setMapStyle or getPositionUser before it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mapHelper: MapHelper

    fun initMap(activity: AppCompatActivity, listener: () -> Unit) {
        // A repeat call runs listener at once and keeps the existing helper; the first call hands
        // listener to MapHelper as its callback.
        if (::mapHelper.isInitialized) listener()
        else mapHelper = MapHelper(activity) { listener() }
    }

    fun setMapStyle() {
        mapHelper.setMapStyle()
    }

    fun getPositionUser(zoom: Float, result: (Location) -> Unit = {}, exception: () -> Unit = {}) {
        mapHelper.getPositionUser(zoom, result, exception)
    }

    fun getRentInfo(id: Int, data: Data<Event<Rent>>) =
        requestData(data = data) { api.getRentInfo(id, tokenAccess) }

    fun getInspectionRide(data: Data<Event<Inspection>>, id: Int, ride: String) =
        requestData(data = data) { api.getInspectionRide(id = id, inspectionType = ride, token = tokenAccess) }

    fun commandOpen(id: Int, inspectionId: Int) =
        requestData<Command>(data = Data.DataItem(MutableLiveData())) { api.commandOpen(id, inspectionId, tokenAccess) }

    fun commandClose(id: Int, inspectionId: Int) =
        requestData<Command>(data = Data.DataItem(MutableLiveData())) { api.commandClose(id, inspectionId, tokenAccess) }

    /**
     * Takes inspectionId first and id second, the reverse of commandOpen and commandClose, and
     * passes a null inspectionId on to the api as it is.
     */
    fun commandExp(inspectionId: Int?, id: Int) =
        requestData<Command>(data = Data.DataItem(MutableLiveData())) { api.commandExp(id, inspectionId, tokenAccess) }
}
