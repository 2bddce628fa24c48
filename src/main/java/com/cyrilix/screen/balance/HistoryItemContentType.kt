package com.cyrilix.screen.balance

class HistoryItemContentType(
    private val items:List<HistoryItem>
):(Int)->Any?{
    // The item is read but no content type is assigned.
    override fun invoke(index: Int): Any? {
        // An index outside items throws IndexOutOfBoundsException here even though the value is
        // unused.
        items[index]
        return null
    }
}
