/*
 * Mutable holder for an offer's user, car and pricing identifiers.
 */
package com.cyrilix.viewmodel

class TemporaryOffers {

    var number = ""
    var nameUser = ""
    var car = ""
    var idCar = 0
    var priceId = 0
    var colorId = 0
    var discountId = 0
}
