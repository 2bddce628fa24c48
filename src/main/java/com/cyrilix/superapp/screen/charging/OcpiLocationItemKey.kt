/*
 * Builds the lazy-list key for index i by passing the index and its OCPI connector to the supplied
 * key function.
 */
package com.cyrilix.superapp.screen.charging

import com.cyrilix.coreviewmodel.data.charging.connector.OCPIConnectors

internal class OcpiLocationItemKey(
    private val key: (Int, OCPIConnectors) -> Any,
    private val items: List<OCPIConnectors>,
)  {
    operator fun invoke(i: Int): Any {
        return key(i, items[i])
    }
}
