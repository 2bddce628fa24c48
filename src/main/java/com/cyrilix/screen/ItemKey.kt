/*
 * Turns a key function that takes an index and an item into one that takes only the index, by
 * looking up the item first.
 */
package com.cyrilix.screen

import com.cyrilix.coreviewmodel.data.TelemetryChart

internal class ItemKey(
  private val key: (Int, TelemetryChart) -> Any,
  private val items: List<TelemetryChart>,
) : (Int) -> Any {
  override fun invoke(index: Int): Any {
    return key(index, items[index])
  }
}
