/*
 * Holds a shared camera position and filters electric cars by id.
 */
package com.cyrilix.screen

import com.cyrilix.coreviewmodel.data.swap.EvCars
import com.google.android.gms.maps.model.CameraPosition

var latLngNewPositionGlobal: CameraPosition? = null

const val CARS_FRAGMENT_KEY_TAG = "CARS_FRAGMENT_KEY_TAG"

/**
 * Keeps the evCars order; for example, ids [2,5] over cars 1,2,3 give car 2.
 */
fun filterEvCarsByIds(
    evCars: List<EvCars>,
    evDictionaryIds: List<Int>
): List<EvCars> {
        return evCars.filter { it.id in evDictionaryIds }
    }
