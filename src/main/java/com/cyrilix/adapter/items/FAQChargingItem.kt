package com.cyrilix.adapter.items

import com.cyrilix.coreviewmodel.data.charging.ChargingIn

/** A text block of the station card with a link that opens the station in a maps app. */
data class FAQChargingItem(
    val value: String?,
    val latitude: Double?,
    val longitude: Double?
) : ChargingIn() {
    override val itemViewType: Int get() = 15
}
