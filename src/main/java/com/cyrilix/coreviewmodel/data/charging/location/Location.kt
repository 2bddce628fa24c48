/*
 * One charging location with coordinates, gates and stations. Gates and stations are non-null
 * lists, while ocpIconnectors, cpo and phone may be null, and the nested Gate, Cpo and Phone each
 * wrap a single field.
 */
package com.cyrilix.coreviewmodel.data.charging.location

import com.cyrilix.coreviewmodel.data.charging.connector.OCPIConnectors
import com.cyrilix.coreviewmodel.data.charging.station.Station

data class Location(
    val id: Int,
    val name: String,
    val address: String?,
    val comment: String?,
    val phone: Phone?,
    val latitude: Double,
    val longitude: Double,
    val description: String,
    val gates: List<Gate>,
    val stations: List<Station>,
    val cpo: Cpo?,
    val ocpIconnectors: List<OCPIConnectors>?
) {
    data class Gate(val id: Int)
    data class Cpo(val id: Int?)
    data class Phone(val name: String?)
}
