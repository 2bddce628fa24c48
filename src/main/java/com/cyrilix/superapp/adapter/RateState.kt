/*
 * Wraps a mutable list of rates; each instance made with the default gets its own new empty list.
 */
package com.cyrilix.superapp.adapter

import com.cyrilix.coreviewmodel.data.charging.Rates

data class RateState(val rate: MutableList<Rates> = mutableListOf())
