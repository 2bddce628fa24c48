package com.cyrilix.adapter.items.charging

import com.cyrilix.coreadapter.ViewBindingAdapterItem
import com.cyrilix.coreviewmodel.data.charging.ChargingIn

/** An item of StateChargingAdapter. */
interface StateChargingIn : ViewBindingAdapterItem

/** How many connectors of a station are in one state. */
data class StateChargingItem(val stateCharging: StateCharging, val size: Int) : StateChargingIn {
    override val itemViewType: Int get() = 1
}

/** The header of the connector dialog: the station's address and name, the power and icon. */
data class TitleChargingItem(
    val address: String?,
    val name: String?,
    val power: Number?,
    val icon: String?
) : ChargingIn() {
    override val itemViewType: Int get() = 7
}
