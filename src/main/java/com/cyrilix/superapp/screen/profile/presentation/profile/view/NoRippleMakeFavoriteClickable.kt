/*
 * Returns a Modifier that, with no click indication, marks the given car as favourite on each tap
 * by running MakeFavoriteClickAction with the stored car and callback. The groups opened on the
 * composer are closed in reverse order before it returns.
 */
package com.cyrilix.superapp.screen.profile.presentation.profile.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

import com.cyrilix.coreviewmodel.data.user.CarsUser

class NoRippleMakeFavoriteClickable(
    private val onCarMakeFavoriteClick: (Int) -> Unit,
    private val car: CarsUser
) : Function3<Modifier, Composer, Int, Modifier> {
    override fun invoke(modifier: Modifier, composer: Composer, changed: Int): Modifier {
        composer.startReplaceableGroup(1191344082)
        // Remembered interaction source, kept across recompositions
        composer.startReplaceableGroup(-492369756)
        var interactionSource = composer.rememberedValue()
        if (interactionSource == Composer.Empty) {
            interactionSource = MutableInteractionSource()
            composer.updateRememberedValue(interactionSource)
        }
        composer.endReplaceableGroup()
        // The remembered slot holds the MutableInteractionSource stored by the branch above, so
        // the cast succeeds; passing indication = null turns off the ripple.
        val clickableModifier = modifier.clickable(
            interactionSource = interactionSource as MutableInteractionSource,
            indication = null
        ) {
            // A new action object is built on every click and reads the car's id at that moment.
            MakeFavoriteClickAction(
                onCarMakeFavoriteClick,
                car
            )()
        }
        composer.endReplaceableGroup()
        return clickableModifier
    }

}
