/*
 * Turns an (index, item) key function into a key lookup that takes only an index into items.
 */
package com.cyrilix.screen.balance

class HistoryItemKey(
    private val key: (index: Int, item: HistoryItem) -> Any,
    private val items:List<HistoryItem>,
):(Int)->Any{
    override fun invoke(index: Int): Any = key(index, items[index])
}
