package com.cyrilix.superapp.screen.charging

import com.cyrilix.coreviewmodel.data.charging.connector.OCPIConnectors

/**
 * Every item reports a null content type.
 */
internal class OcpiLocationItemContentType(private val items: List<OCPIConnectors>) {
    // No content type is used; the item is still looked up so a bad index fails.
    operator fun invoke(i: Int): Any? {
        items[i]
        return null
    }
}
