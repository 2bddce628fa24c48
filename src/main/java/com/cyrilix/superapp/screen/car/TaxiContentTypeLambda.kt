package com.cyrilix.superapp.screen.car

import com.cyrilix.coreviewmodel.data.ListTaxi

// Taxi items carry no content type.
class TaxiContentTypeLambda(private val items: List<ListTaxi>) : (Int) -> Any? {
  override fun invoke(p1: Int): Any? {
    // The lookup is discarded but still throws for an index outside items.
    items[p1]
    return null
  }
}
