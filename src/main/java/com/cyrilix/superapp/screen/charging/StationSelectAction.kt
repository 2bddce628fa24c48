package com.cyrilix.superapp.screen.charging

import androidx.compose.runtime.MutableState
import com.cyrilix.coreviewmodel.data.swap.Stations

/** A station chip's click: that station becomes the selected one. */
internal class StationSelectAction(
    private val itemStation: MutableState<Stations?>,
    private val station: Stations
) : () -> Unit {
    override fun invoke() {
        itemStation.value = station
    }
}
