package com.cyrilix.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.Cars
import com.cyrilix.view.loader

/**
 * The settings of the loaded car: each new car result sets the switches (eco, battery heating in
 * stateIteration, 12 V charging in stateSetChargeAKB) to the car's values; stateLoad shows the
 * loader.
 */
@Composable
fun SettingAutoContent(
    stateLoad: MutableState<Boolean?>,
    stateIteration: MutableState<Boolean?>,
    stateECO: MutableState<Boolean?>,
    stateSetChargeAKB: MutableState<Boolean?>,
    map: State<Event<Cars>?>,
    activity: SettingAutoActivity
) {
    (map.value as? Event.Success<Cars>)?.data?.let { car ->
        remember(car) {
            stateECO.value = car.eco
            stateIteration.value = car.auto_traction_battery
            stateSetChargeAKB.value = car.auto_board_battery
        }
        AutoSettingsContent(
            car,
            BooleanState(stateECO),
            activity,
            BooleanState(stateLoad),
            BooleanState(stateIteration),
            BooleanState(stateSetChargeAKB)
        )()
    }
    if (stateLoad.value == true) loader()
}

/** A Boolean view of a Boolean? state, null reading as false. */
private class BooleanState(private val state: MutableState<Boolean?>) : MutableState<Boolean> {
    override var value: Boolean
        get() = state.value == true
        set(value) {
            state.value = value
        }

    override fun component1() = value
    override fun component2(): (Boolean) -> Unit = { value = it }
}
