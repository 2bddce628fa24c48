package com.cyrilix.screen

import com.cyrilix.coreviewmodel.data.swap.EvCars

/**
 * One line per car as "brand model modification"; an empty list gives an empty string.
 */
fun formatEvCars(evCars: List<EvCars>): String {
    return evCars.joinToString(separator = "\n") { evCar ->
        "${evCar.brand} ${evCar.model} ${evCar.modification}"
    }
}
