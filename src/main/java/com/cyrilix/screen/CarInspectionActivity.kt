package com.cyrilix.screen

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.inspection.Inspection
import com.cyrilix.view.MvvmAppCompatActivity
import com.cyrilix.viewmodel.CarInspectionViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class CarInspectionActivity : MvvmAppCompatActivity() {
    companion object {
        const val KEY_ID_CAR = "ID_CAR"
        const val KEY_ID_RIDE = "ID_RIDE"
        const val KEY_BEFORE = "BEFORE"
    }

    private val inspectionData = Data.DataItem<Inspection>(MutableLiveData())
    val pushPhotoData = Data.DataItem<Boolean>(MutableLiveData())

    val carInspectionViewModel: CarInspectionViewModel by viewModel()

    var id = 0
    var before = 0
    var ride = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Deep links carry the car id as the last path segment.
        val id = if (Intent.ACTION_VIEW == intent.action && intent.dataString != null) {
            // A string ending in "/cars/42" yields 42. With no slash the whole string is parsed,
            // and a non-numeric or empty tail falls back to 0.
            intent.dataString!!.substring(intent.dataString!!.lastIndexOf("/") + 1).toIntOrNull() ?: 0
        } else {
            intent.getIntExtra(KEY_ID_CAR, 0)
        }

        // The local id shadows this field, so it is copied here for later use.
        this.id = id

        // Deep links carry no ride or before value, so they fall back to an empty ride and 0.
        ride = if (Intent.ACTION_VIEW == intent.action && intent.dataString != null) {
            ""
        } else {
            intent.getStringExtra(KEY_ID_RIDE).orEmpty()
        }

        before = if (Intent.ACTION_VIEW == intent.action && intent.dataString != null) {
            0
        } else {
            intent.getIntExtra(KEY_BEFORE, 0)
        }

        carInspectionViewModel.getInspectionRide(inspectionData, id, ride)

        // Each Success replaces the whole screen content, while errors leave the previous content
        // in place.
        inspectionData.data.observe(this) { event ->
            when (event) {
                is Event.Error -> showException(event.error)
                is Event.Success -> setContent {
                    InspectionContent(activity = this, event = event)
                }
            }
        }

        lifecycleScope.launch(Dispatchers.IO) {
            carInspectionOnCreate()
        }
    }
}
