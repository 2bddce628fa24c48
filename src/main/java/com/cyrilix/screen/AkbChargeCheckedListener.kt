package com.cyrilix.screen

import androidx.compose.runtime.MutableState
import com.cyrilix.coreviewmodel.data.Cars

/**
 * The automatic 12 V battery charging switch: sends the new state for the car and shows the loader until the car is
 * reloaded.
 */
class AkbChargeCheckedListener(
    private val activity: SettingAutoActivity,
    private val carState: Cars,
    private val stateAKBAutoCharge: MutableState<Boolean>,
    private val stateLoad: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        activity.settingAutoViewModel.setAutoChargeAKBState(activity.stateCarSettingAutoChargeAKB, carState.id, !stateAKBAutoCharge.value)
        stateLoad.value = true
    }
}
