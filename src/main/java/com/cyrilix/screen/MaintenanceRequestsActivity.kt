/*
 * Shows one car's requests and a button that books a new one. requestsData is the one holder
 * between the steps: onResume asks the view model to fill it for id, the observer in onCreate
 * reports errors, and the Compose list reads the same LiveData for its rows. Only a SuccessList
 * gives rows; any other value leaves the list empty while the button stays usable.
 */
package com.cyrilix.screen

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.MutableLiveData
import com.cyrilix.R
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.cars.MaintenanceRequests
import com.cyrilix.view.ButtonColor
import com.cyrilix.view.MvvmAppCompatActivity
import com.cyrilix.view.ToolBar
import com.cyrilix.view.itemParameter
import com.cyrilix.viewmodel.MaintenanceRequestsViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.CustomScaffold

/**
 * The car's maintenance requests (CarActivity passes ID_CAR) and the way to book a visit
 * (RecordMaintenanceActivity). The list is asked again on every resume, so a new booking shows.
 */
class MaintenanceRequestsActivity : MvvmAppCompatActivity() {
    private val maintenanceRequestsViewModel: MaintenanceRequestsViewModel by viewModel()
    private val requestsData = Data.DataList<MaintenanceRequests>(MutableLiveData())
    var id = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra gives 0, which then goes both to the request and to the booking screen.
        id = intent.getIntExtra("ID_CAR", 0)

        // Errors are shown only here; the list below draws nothing for them.
        requestsData.data.observe(this) {
            if (it is Event.Error) showException(it.error)
        }

        setContent {
            val state = requestsData.data.observeAsState()
            CustomScaffold(
                backgroundColor = colorResource(id = R.color.Fill_Primary),
                topBar = {
                    ToolBar(stringResource(id = R.string.maintenance), { finish() }, elevation = 0.dp)
                }
            ) {
                Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
                    // weight(1f) gives the list whatever height the button leaves, so the button
                    // stays at the bottom however long the list is.
                    LazyColumn(modifier = Modifier.weight(1f)) {
                        // A null value before the first load, a loading value and an error value
                        // all yield an empty list.
                        val requests = (state.value as? Event.SuccessList)?.data.orEmpty()
                        // Each request is one row titled with its id; without a planned date the
                        // row's value is empty.
                        items(requests) { request ->
                            itemParameter(
                                stringResource(R.string.maintenance_request, request.id),
                                request.planned_date?.let { convertData(it) }.orEmpty()
                            )
                        }
                    }
                    ButtonColor(
                        R.color.Fill_Tertiary,
                        R.color.Text_Complimentary,
                        modifier = Modifier.fillMaxWidth(),
                        text = stringResource(id = R.string.record_maintenance)
                    ) {
                        // The booking screen gets the same car id under ID_CAR.
                        startActivity(
                            Intent(this@MaintenanceRequestsActivity, RecordMaintenanceActivity::class.java)
                                .putExtra("ID_CAR", id)
                        )
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // onResume also follows onCreate, so this is the first load as well as the reload on
        // return from booking.
        maintenanceRequestsViewModel.getInspection(requestsData, id)
    }

    /** RecordMaintenanceActivity sends the chosen wall-clock time as if it were UTC. */
    private fun convertData(time: Long) =
        SimpleDateFormat(getString(R.string.dd_mm_yyyy_hh_mm)).apply { timeZone = TimeZone.getTimeZone("UTC") }
            .format(Date(time * 1000))
}
