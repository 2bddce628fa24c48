/*
 * Mutable holder pairing an optional swap location with its EV cars, starting as null and an empty
 * list.
 */
package com.cyrilix.superapp.adapter

import com.cyrilix.coreviewmodel.data.swap.EvCars
import com.cyrilix.coreviewmodel.data.swap.SealedLocationClass

data class SwapState(var swap: SealedLocationClass.Swap? = null, var listEvCars: List<EvCars> = emptyList())
