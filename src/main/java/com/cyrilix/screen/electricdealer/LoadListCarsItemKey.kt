/*
 * Uses each item's id as its list key and ignores the index.
 */
package com.cyrilix.screen.electricdealer

import com.cyrilix.coreviewmodel.data.electrodealer.Items

internal object LoadListCarsItemKey : Function2<Int, Items, Any?> {
    override fun invoke(index: Int, item: Items) = item.id
}
