/*
 * Gives every index a null content type; an out-of-range index throws at the list lookup.
 */
package com.cyrilix.superapp.screen.car

class ItemsIndexedContentType(
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
