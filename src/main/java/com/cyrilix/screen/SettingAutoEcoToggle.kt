/*
 * Handles an ECO switch change by asking the view model to store the opposite of the current
 * stateECO, ignoring the Boolean argument, and sets loading.
 */
package com.cyrilix.screen

import androidx.compose.runtime.MutableState
import com.cyrilix.coreviewmodel.data.Cars

class SettingAutoEcoToggle(
    private val activity: SettingAutoActivity,
    private val carState: Cars,
    private val stateECO: MutableState<Boolean?>,
    private val stateLoad: MutableState<Boolean?>,
) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        // Throws if stateECO is still null.
        activity.settingAutoViewModel.setECOState(
            activity.stateCarECOSetting,
            carState.id, !stateECO.value!!
        )
        stateLoad.value = true
    }
}
