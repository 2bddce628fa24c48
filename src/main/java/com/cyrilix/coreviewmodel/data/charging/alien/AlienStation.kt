/*
 * AlienStation is a station with coordinates, an optional photo, schedule and chat link, and
 * connectors whose power is a Double. FixAlienStation is a title and body pair.
 */
package com.cyrilix.coreviewmodel.data.charging.alien

data class AlienStation(
    val name: String,
    val address: String,
    val latitude: Double,
    val longitude: Double,
    val photo: String?,
    val commentary: String?,
    val workingSchedule: String?,
    val queueChatLink: String?,
    val connectors: List<Connector>
) {
    data class Connector(val icon: String?, val type: String, val power: Double)
}

data class FixAlienStation(val title: String, val body: String)
