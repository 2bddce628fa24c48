/*
 * One charging station with its connectors; emergencyTriggered is a nullable Boolean, so absent is
 * distinct from false.
 */
package com.cyrilix.coreviewmodel.data.charging.station

import com.cyrilix.coreviewmodel.data.charging.connector.Connectors

data class Station(
    val id: Int,
    val name: String,
    val connectors: List<Connectors>,
    val emergencyTriggered: Boolean?
)
