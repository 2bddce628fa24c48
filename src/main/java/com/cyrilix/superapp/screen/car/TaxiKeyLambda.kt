package com.cyrilix.superapp.screen.car

import com.cyrilix.coreviewmodel.data.ListTaxi

// Derives a list key from the index and the taxi at that index.
internal class TaxiKeyLambda(private val key: (Int, ListTaxi) -> Any, private val items: List<ListTaxi>) : (Int) -> Any {
  /**
   * The index must be valid in items. The key sees both the index and its taxi.
   */
  override fun invoke(p1: Int): Any = key(p1, items[p1])
}
