package com.cyrilix.superapp.screen.charging

class ItemsIndexedContentTypeFunction(private val items: List<Any>) :
    Function1<Int, Any?> {
    /**
     * An out-of-range index still throws IndexOutOfBoundsException from the lookup.
     */
    override fun invoke(index: Int): Any? {
        // The item is only looked up; every item shares the null content type
        items[index]
        return null
    }
}
