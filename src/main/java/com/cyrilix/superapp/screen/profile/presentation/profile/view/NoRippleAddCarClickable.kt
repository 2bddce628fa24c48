/*
 * Builds a Modifier that makes an element clickable with no visual indication and runs the add-car
 * callback through AddCarClickAction on each tap. It takes a Composer, so it must run during
 * composition, and every start-group call it makes must keep its matching end call in the same
 * order.
 */
package com.cyrilix.superapp.screen.profile.presentation.profile.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

class NoRippleAddCarClickable(
    private val onAddCarClick: () -> Unit,
) : Function3<Modifier, Composer, Int, Modifier> {
    override fun invoke(modifier: Modifier, composer: Composer, changed: Int): Modifier {
        composer.startReplaceableGroup(1191344082)
        // Remembered interaction source, kept across recompositions
        composer.startReplaceableGroup(-492369756)
        var interactionSource = composer.rememberedValue()
        // On the first composition the slot holds Composer.Empty, so a new interaction source is
        // created and stored; later recompositions reuse the stored one.
        if (interactionSource == Composer.Empty) {
            interactionSource = MutableInteractionSource()
            composer.updateRememberedValue(interactionSource)
        }
        composer.endReplaceableGroup()
        val clickableModifier = modifier.clickable(
            interactionSource = interactionSource as MutableInteractionSource,
            indication = null
        ) {
            AddCarClickAction(
                onAddCarClick
            )()
        }
        composer.endReplaceableGroup()
        return clickableModifier
    }

}
