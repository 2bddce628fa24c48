package com.cyrilix.coreviewmodel.data.taxi

data class Items(val id: String, val parameters: List<Parameter>)

data class Parameter(val name: String, val value: String)

data class StateTaxi(
    val id: String,
    val state: String,
    val car: Car?,
    val parameters: List<Parameter>,
    val alert: Alert?
) {
    data class Car(val brand: String?, val numberplate: String?)
    data class Alert(val title: String)
}
