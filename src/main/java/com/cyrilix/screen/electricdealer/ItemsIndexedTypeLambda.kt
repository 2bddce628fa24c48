/*
 * Maps every index to a null content type after reading items[index], which throws for an
 * out-of-range index.
 */
package com.cyrilix.screen.electricdealer

import com.cyrilix.coreviewmodel.data.electrodealer.Items

class ItemsIndexedTypeLambda(
    private val items: List<Items>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
