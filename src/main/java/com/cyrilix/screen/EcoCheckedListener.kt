package com.cyrilix.screen

import androidx.compose.runtime.MutableState
import com.cyrilix.coreviewmodel.data.Cars

/**
 * The ECO mode switch: sends the new state for the car and shows the loader until the car is
 * reloaded.
 */
class EcoCheckedListener(
    private val activity: SettingAutoActivity,
    private val carState: Cars,
    private val stateECO: MutableState<Boolean>,
    private val stateLoad: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        activity.settingAutoViewModel.setECOState(activity.stateCarECOSetting, carState.id, !stateECO.value)
        stateLoad.value = true
    }
}
