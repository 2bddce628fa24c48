/*
 * Makes a modifier clickable with no press indication; a tap runs OpenNavigationAction, which
 * opens a chooser to view or navigate to latLng.
 */
package com.cyrilix.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.google.android.gms.maps.model.LatLng

class OpenNavigationModifier(
    private val latLng: LatLng,
    private val activity: CarActivity,
) : @Composable (Modifier) -> Modifier {
    @Composable
    override fun invoke(modifier: Modifier): Modifier {
        // It is remembered, so the same interaction source is kept across recompositions.
        val interactionSource = remember { MutableInteractionSource() }
        return modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            onClick = OpenNavigationAction(latLng, activity)
        )
    }
}
