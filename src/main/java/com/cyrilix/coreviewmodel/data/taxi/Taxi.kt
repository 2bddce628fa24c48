/*
 * Taxi records that each carry a list of Properties; StateTaxi adds a state string and an optional
 * Car and Alert. This Items shares its name with the dealer Items but not its fields.
 */
package com.cyrilix.coreviewmodel.data.taxi

import com.cyrilix.coreviewmodel.data.Properties

data class Items(val id: String, val parameters: List<Properties>)

data class StateTaxi(
    val id: String,
    val state: String,
    val car: Car?,
    val parameters: List<Properties>,
    val alert: Alert?
) {
    data class Car(val brand: String?, val numberplate: String?)
    data class Alert(val title: String)
}
