/*
 * Holds two mutable boolean flags, stateAddCar and stateDemo, both starting false.
 */
package com.cyrilix.superapp.di

class StateCar {

    var stateAddCar =  false
    var stateDemo = false

}
