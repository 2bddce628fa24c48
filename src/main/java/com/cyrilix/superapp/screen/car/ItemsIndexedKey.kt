/*
 * Derives each index's key by calling the key function with that index and its item.
 */
package com.cyrilix.superapp.screen.car

class ItemsIndexedKey(
    private val key: (index: Int, item: Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any = key(index, items[index])
}
