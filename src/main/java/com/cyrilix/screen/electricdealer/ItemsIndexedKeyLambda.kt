/*
 * Turns a key function of index and item into one of index alone by reading items[index].
 */
package com.cyrilix.screen.electricdealer

import com.cyrilix.coreviewmodel.data.electrodealer.Items

class ItemsIndexedKeyLambda(
    private val key: (Int, Items) -> Any?,
    private val items: List<Items>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(index, items[index])
}
