/*
 * Turns a list index into a key by calling key with that index and items[index].
 */
package com.cyrilix.superapp.screen.charging

class ItemsIndexedKeyFunction(
    private val key: (index: Int, item: Any) -> Any,
    private val items: List<Any>,
) : Function1<Int, Any> {
    override fun invoke(it: Int): Any = key(it, items[it])
}
