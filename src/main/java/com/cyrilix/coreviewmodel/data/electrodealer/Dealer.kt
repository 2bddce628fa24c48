/*
 * Models a vehicle catalogue: Items is a listing entry and InfoCarDealer holds one model's
 * details. InfoCarDealer reuses Items.Color, so both carry the same image and hex pair for each
 * colour.
 */
package com.cyrilix.coreviewmodel.data.electrodealer

data class Items(
    val id: Int,
    val name: String,
    val price: String,
    val leasing: Boolean,
    val new: Boolean,
    val colors: List<Color>
) {
    data class Color(val image: String, val hex: String)
}

data class InfoCarDealer(
    val id: Int,
    val model: String,
    val kWTH: String?,
    val colors: List<Items.Color>,
    val details: List<Detail>,
    val sizeDimensions: SizeDimensions,
    val batterySpecifications: BatterySpecifications
) {
    /**
     * value may be null, so a Detail can carry a key with no value.
     */
    data class Detail(val key: String, val value: String?)
    /** Overall sizes, as the dealer gives them (e.g. "4 600 mm"). */
    data class SizeDimensions(val length: String?, val width: String?, val height: String?, val clearance: String?)
    /** The traction battery. */
    data class BatterySpecifications(val capacity: String?, val range: String?, val chargingTime: String?)
}
