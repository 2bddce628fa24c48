/*
 * Turns a key function of position and item into a key lookup by position alone, reading the item
 * from the fixed list.
 */
package com.cyrilix.superapp.screen.car

class CarItemKey(
    private val key: (position: Int, item: Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(position: Int): Any {
        val item = items[position]
        return key(position, item)
    }
}
