package com.cyrilix.superapp.screen.charging

// Items have no content type; the item is only read.
class IndexedItemContentType(private val items: List<Any?>): (Int) -> Any? {
    /**
     * Yields null for every index, null item or not; bad indexes throw.
     */
    override fun invoke(index: Int) = items[index]?.let {
        null
    }
}
