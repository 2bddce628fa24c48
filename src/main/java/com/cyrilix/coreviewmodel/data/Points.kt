/*
 * AllPoint carries coordinates, station ids and connector types, and alien is its one var, so it
 * can change after creation. SwappingPoint keeps its coordinates as a list of Number instead.
 */
package com.cyrilix.coreviewmodel.data

data class AllPoint(
    val id: Int,
    val latitude: Double,
    val longitude: Double,
    val active: Boolean,
    val online: Boolean,
    val name: String,
    val address: String,
    val icon: String?,
    val cpo: Cpo?,
    var alien: Int,
    val rotation: Float,
    val stations: List<Int>,
    val connectors: List<Connector>
) {
    data class Cpo(val icon: String?, val name: String?)
    data class Connector(val type: String, val power: String)
}

data class SwappingPoint(
    val id: Int,
    val coordinates: List<Number>,
    val closed: Boolean,
    val name: String?,
    val icon: String?
)

data class Geo(val lat: Double, val lng: Double)
