/*
 * Holds a mutable car id, which starts at zero.
 */
package com.cyrilix.viewmodel

class StateValue {
    var idCar:Int = 0
}
