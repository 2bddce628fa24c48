/*
 * Reports the clicked OCPI connector's id to the selector callback; a connector whose id is null
 * triggers no call at all.
 */
package com.cyrilix.superapp.screen.charging

import com.cyrilix.coreviewmodel.data.charging.connector.OCPIConnectors

class OcpiConnectorClickAction(
    private val item: OCPIConnectors,
    private val onConnectorSelectorClick: (Int) -> Unit,
) : () -> Unit {
    override fun invoke() {
        item.id?.also(onConnectorSelectorClick)
    }
}
