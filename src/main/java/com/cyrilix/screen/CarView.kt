package com.cyrilix.screen

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.Cars
import com.cyrilix.coreviewmodel.data.Command
import com.cyrilix.coreviewmodel.data.SensorsState
import com.cyrilix.superapp.view.PullToRefreshLayoutState

/**
 * The command screen under its scaffold: the toolbar with the menu, then CommandScreenContent
 * (the car, its sensors and command switches, pull to wake the car up) in the rest of the screen.
 * Newer car and sensor results replace the shown ones.
 */
@Composable
fun carView(
    myCar: Boolean,
    activity: CommandActivity,
    state: PullToRefreshLayoutState,
    loading: MutableState<Boolean>,
    carState: MutableState<Cars?>?,
    carStatus: State<Event<Cars>?>,
    commandStatus: State<Event<Command>?>,
    wakeupCarStatus: State<Event<Command>?>,
    sensorsStatus: State<Event<SensorsState>?>,
) {
    val scrollState = rememberScrollState()
    CommandToolbar(scrollState, activity)()
    LaunchedEffect(carStatus.value) {
        (carStatus.value as? Event.Success<Cars>)?.let { carState?.value = it.data }
    }
    LaunchedEffect(sensorsStatus.value) {
        (sensorsStatus.value as? Event.Success<SensorsState>)?.let { activity.sensorsState?.value = it.data }
    }
    // As high as the screen less the toolbar and the scaffold's menu bar (56 and 58 dp), so the
    // content scrolls inside it and the caller's scroll has nothing left to move.
    Box(Modifier.height(LocalConfiguration.current.screenHeightDp.dp - 114.dp)) {
        CommandScreenContent(
            activity,
            rememberCoroutineScope(),
            loading,
            state,
            scrollState,
            remember { derivedStateOf { carStatus.value ?: Event.Waiting } },
            remember { derivedStateOf { commandStatus.value ?: Event.Waiting } },
            remember { derivedStateOf { wakeupCarStatus.value ?: Event.Waiting } },
            remember { derivedStateOf { sensorsStatus.value ?: Event.Waiting } }
        )(PaddingValues(0.dp))
    }
}
