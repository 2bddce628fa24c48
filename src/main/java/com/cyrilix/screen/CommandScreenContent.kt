/*
 * Draws the command screen from several event states that the screen passes in, and writes the car
 * and sensor data it receives back into the activity. Each composition first draws the wakeup
 * content or a loader, depending on whether the activity has sensor data. It then reacts to each
 * event in turn: car, command, wakeup and sensors. Car and sensor successes store their data on
 * the activity and are read back on later compositions. Loading events set the shared stateLoad
 * flag, and wakeup results close the refresh indicator and show a toast.
 */
package com.cyrilix.screen

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import com.cyrilix.R
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.Cars
import com.cyrilix.coreviewmodel.data.Command
import com.cyrilix.coreviewmodel.data.SensorsState
import com.cyrilix.superapp.view.PullToRefreshLayoutState
import com.cyrilix.superapp.view.RefreshIndicatorState
import com.cyrilix.superapp.view.ToastManager
import com.cyrilix.view.loader
import kotlinx.coroutines.CoroutineScope

internal class CommandScreenContent(
    private val activity: CommandActivity,
    private val scope: CoroutineScope,
    private val stateLoad: MutableState<Boolean>,
    private val pullToRefreshState: PullToRefreshLayoutState,
    private val scrollState: ScrollState,
    private val carEvent: State<Event<Cars>>,
    private val commandEvent: State<Event<Command>>,
    private val wakeupCarEvent: State<Event<Command>>,
    private val sensorsEvent: State<Event<SensorsState>>
) {
    /**
     * Composable body run on every recomposition; the it padding argument is not read here.
     */
    @Composable
    operator fun invoke(it: PaddingValues) {
        val sensorsState = activity.sensorsState
        // A loader is shown until a sensors Success has stored data on the activity.
        if (sensorsState != null) {
            with(activity) {
                // Pulling to refresh is allowed only when the stored car reports wakeupAvailable
                // as exactly true, so a missing car or a null value counts as false.
                PullToRefreshWakeupCar(pullToRefreshState, carState?.value?.wakeupAvailable == true) {
                    WakeupCarContent(scrollState, this@CommandScreenContent.activity, sensorsState)
                }
            }

        } else {
            loader()
        }

        when (carEvent.value) {
            is Event.Success -> {
                activity.delayLoad(scope, stateLoad)
                // remember keeps the state object from the first composition at this call site, so
                // later recompositions reuse it instead of building a new one.
                activity.carState = remember { mutableStateOf((carEvent.value as Event.Success<Cars>).data) }
            }
            is Event.Loading -> {
                stateLoad.value = true
            }

            else -> {
            }
        }

        when (commandEvent.value) {
            is Event.Loading -> {
                // While a command is loading, a gray box with a loader is drawn on top of the
                // content.
                Box(
                    modifier = Modifier.background(colorResource(id = R.color.transparent_gray)),
                    contentAlignment = Alignment.TopStart
                ) {
                    loader()
                }
            }
            else -> {}
        }

        // Wakeup results are handled only while the indicator shows Refreshing.
        if (pullToRefreshState.refreshIndicatorState.value == RefreshIndicatorState.Refreshing) {
            when (wakeupCarEvent.value) {
                is Event.Success -> {
                    // Resetting the indicator to Default stops the Refreshing check above from
                    // matching again, so the toast is shown once per refresh.
                    pullToRefreshState.updateRefreshState(RefreshIndicatorState.Default)
                    ToastManager.showToast(activity.resources.getString(R.string.successfully_wakeup), (R.color.background_light), 1200L)
                }
                is Event.Error -> {
                    pullToRefreshState.updateRefreshState(RefreshIndicatorState.Default)
                    ToastManager.showToast(activity.resources.getString(R.string.something_went_wrong), (R.color.red), 1200L)
                }
                else -> {}
            }

        }

        when (sensorsEvent.value) {
            is Event.Loading -> {
                // stateLoad is set only before any sensor data exists, so a reload with sensors
                // already shown does not set it.
                if (activity.sensorsState == null) {
                    stateLoad.value = true
                }
            }
            is Event.Success -> {
                activity.delayLoad(scope, stateLoad)
                // As with the car state, remember keeps the first stored state object across
                // recompositions.
                activity.sensorsState = remember { mutableStateOf((sensorsEvent.value as Event.Success<SensorsState>).data) }
            }
            else -> {

            }
        }

    }

}
