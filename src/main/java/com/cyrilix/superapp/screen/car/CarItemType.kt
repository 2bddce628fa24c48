package com.cyrilix.superapp.screen.car

class CarItemType(private val items: List<Any?>) : (Int) -> Any? {
    // All rows share the same (null) content type
    override fun invoke(position: Int): Any? {
        // An out-of-range position still throws here, even though the result is always null.
        val item = items[position]
        return null
    }
}
