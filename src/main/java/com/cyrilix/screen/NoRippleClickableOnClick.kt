package com.cyrilix.screen

import androidx.compose.runtime.MutableState
import com.cyrilix.coreviewmodel.data.SensorsState

/** A tap on the command screen's geolocation row. */
class NoRippleClickableOnClick(
    private val activity: CommandActivity,
    private val state: MutableState<SensorsState>
) : () -> Unit {
    override fun invoke() {
        activity.onGeoClick(state)
    }
}
