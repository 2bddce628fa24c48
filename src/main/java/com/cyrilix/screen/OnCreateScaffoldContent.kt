/*
 * Draws the bottom-sheet screen body for the current timeline event. While loading it shows a
 * loader. Otherwise it shows the time machine view built by the activity, fed an empty list after
 * an error or the loaded timeline on success. The slider, peek height, sheet and date states are
 * passed through, so the activity's view works on the same shared values.
 */
package com.cyrilix.screen

import android.content.Intent

import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.cyrilix.R
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.cars.CarTimeline
import com.cyrilix.superapp.view.ToastManager
import com.cyrilix.superapp.view.getStatusBarHeightInDp
import com.cyrilix.view.dialogLoader
import com.google.maps.android.compose.MapProperties

import kotlinx.coroutines.CoroutineScope

import kotlin.jvm.internal.Ref

@OptIn(ExperimentalMaterialApi::class)
internal class OnCreateScaffoldContent(private val timeView: MutableState<Boolean>,
private val activity: TimeMachineActivity, private val startAnimate: Ref.ObjectRef<MutableState<Boolean>>, private val sliderPosition: MutableState<Float>,
private val peekHeightPx: MutableState<Int>, private val coroutineScope: CoroutineScope, private val scaffoldState: BottomSheetScaffoldState, private val dataView: MutableState<Long>,
private val resultLauncher: ActivityResultLauncher<Intent>, private val carTimeline: State<Event<List<CarTimeline>>>, private val zoomMap: MutableState<Float>,
private val mapProperties: MutableState<MapProperties>) {
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        when (carTimeline.value) {
            is Event.Error -> {
                // The toast shows only the first element of the error message, for 1600 ms, and
                // only while the time view is closed.
                if (!timeView.value) ToastManager.showToast((carTimeline.value as Event.Error).error.message[0], R.color.Text_Error, 1600L, getStatusBarHeightInDp(activity))
                // After an error the map is still drawn, just without any timeline points.
                with(activity) { viewTimeMachine(activity, listOf(), zoomMap.value, startAnimate.element, sliderPosition, peekHeightPx, coroutineScope, scaffoldState, mapProperties.value, timeView, dataView.value, resultLauncher) }
            }
            is Event.Loading -> dialogLoader(activity)
            is Event.SuccessList -> {
                // The timeline is reversed before display, so the view receives its entries in the
                // opposite order to the one the view model delivered.
                val list = (carTimeline.value as Event.SuccessList<CarTimeline>).data.reversed()
                with(activity) { viewTimeMachine(activity, list, zoomMap.value, startAnimate.element, sliderPosition, peekHeightPx, coroutineScope, scaffoldState, mapProperties.value, timeView, dataView.value, resultLauncher) }
            }
        }
    }
}
