/*
 * Turns a Modifier into one that calls leftListener on every click and shows no press feedback.
 * The Composer-based invoke wraps its work in a replaceable group and keeps a single
 * MutableInteractionSource per composition slot through rememberedValue and updateRememberedValue.
 * It returns the clickable Modifier only after closing its groups in the reverse of the order they
 * were opened.
 */
package com.cyrilix.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier

class TempSizeViewNoRippleClickable1(private val leftListener: () -> Unit) : (Modifier, Composer, Int) -> Modifier {
    /**
    * Makes the [Modifier] clickable without a ripple indication, using an interaction source
    * remembered in the composition.
    */
    override fun invoke(composed: Modifier, composer: Composer, i: Int): Modifier = composer.run {
        // Closed by the last endReplaceableGroup; returning before that call would leave the
        // composer's group stack unbalanced.
        startReplaceableGroup(1191344082)
        if (isTraceInProgress()) {
            traceEventStart(1191344082, i, -1, "com.cyrilix.view.noRippleClickable.<anonymous> (ViewUtils.kt:70)")
        }
        // remember { MutableInteractionSource() }
        startReplaceableGroup(-492369756)
        sourceInformation(this, "CC(remember):Composables.kt#9igjgp")
        var interactionSource = rememberedValue()
        // Composer.Empty marks a slot with nothing stored yet, so the source is built once and
        // reused on recomposition.
        if (interactionSource === Composer.Empty) {
            interactionSource = MutableInteractionSource()
            updateRememberedValue(interactionSource)
        }
        endReplaceableGroup()
        val modifier = composed.clickable(
            enabled = true,
            onClick = leftListener,
            interactionSource = interactionSource as MutableInteractionSource,
            indication = null
        )
        // Pairs with the traceEventStart above and uses the same check.
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        endReplaceableGroup()
        modifier
    }
}
