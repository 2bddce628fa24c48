package com.cyrilix.screen

import androidx.compose.runtime.MutableState
import com.cyrilix.coreviewmodel.data.Cars

/**
 * The automatic battery heating switch: sends the new state for the car and shows the loader until the car is
 * reloaded.
 */
class HeatBatteryCheckedListener(
    private val activity: SettingAutoActivity,
    private val carState: Cars,
    private val stateAutoHeatBattery: MutableState<Boolean>,
    private val stateLoad: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        activity.settingAutoViewModel.setAutoHeatBatteryState(activity.stateCarSettingAutoHeatBattery, carState.id, !stateAutoHeatBattery.value)
        stateLoad.value = true
    }
}
