/*
 * A user's cars and messages: every CarsUser field, id included, is nullable, while each
 * Messages.Item requires title, body and date.
 */
package com.cyrilix.coreviewmodel.data.user

import com.cyrilix.coreviewmodel.data.cars.ConnectorTypes

data class CarsUser(
    val id: Int?,
    val brand: String?,
    val model: String?,
    val numberplate: String?,
    val vin: String?,
    val dictionaryId: Int?,
    val favorite: Boolean?,
    val withTelemetry: Boolean?,
    val media: List<String>?,
    val connectorTypes: List<ConnectorTypes>?
)

data class Messages(val items: List<Item>) {
    /** date: seconds since the epoch. */
    data class Item(val title: String, val body: String, val date: Long)
}
