/*
 * Adapts a two-argument key function into an index-only lookup over items; an index outside items
 * throws.
 */
package com.cyrilix.superapp.screen.charging

class IndexedItemKey(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>
): (Int) -> Any{

    override fun invoke(index: Int) = key(index, items[index])

}
