/*
 * Builds a Compose modifier that makes an OCPI connector row clickable with no visual indication;
 * each click runs an OcpiConnectorClickAction built from the captured item and selector callback.
 */
package com.cyrilix.superapp.screen.charging

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.runtime.cache
import androidx.compose.ui.Modifier
import com.cyrilix.coreviewmodel.data.charging.connector.OCPIConnectors

class OcpiConnectorClickModifier(
    private val item: OCPIConnectors,
    private val onConnectorSelectorClick: (Int) -> Unit,
) : Function3<Modifier, Composer, Int, Modifier> {
    /**
     * The changed flags are never read; the result chains clickable onto thisComposed rather than
     * replacing the incoming modifier.
     */
    override fun invoke(
        thisComposed: Modifier,
        composer: Composer,
        changed: Int,
    ): Modifier = thisComposed.clickable(
        // Remembered across recompositions so the click has no ripple source of its own
        interactionSource = composer.cache(false) { MutableInteractionSource() },
        indication = null,
        onClick = OcpiConnectorClickAction(item, onConnectorSelectorClick),
    )
}
