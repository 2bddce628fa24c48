/*
 * Turns a Modifier into one that calls rightListener on each click and shows no visual indication.
 * Inside a replaceable group, invoke fetches the MutableInteractionSource remembered for this
 * slot, or creates and stores one on first composition. It then attaches the click handler, closes
 * the nested and outer groups in that order and returns the result.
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

class TempSizeViewNoRippleClickable2(private val rightListener: () -> Unit) : (Modifier, Composer, Int) -> Modifier {
    /**
    * Makes the [Modifier] clickable without a ripple indication, using an interaction source
    * remembered in the composition.
    */
    override fun invoke(composed: Modifier, composer: Composer, i: Int): Modifier = composer.run {
        // This outer group has to be ended by the final endReplaceableGroup, after the nested
        // remember group has been closed.
        startReplaceableGroup(1191344082)
        if (isTraceInProgress()) {
            traceEventStart(1191344082, i, -1, "com.cyrilix.view.noRippleClickable.<anonymous> (ViewUtils.kt:70)")
        }
        // remember { MutableInteractionSource() }
        startReplaceableGroup(-492369756)
        sourceInformation(this, "CC(remember):Composables.kt#9igjgp")
        var interactionSource = rememberedValue()
        // On first composition the slot holds Composer.Empty. Later passes return the stored
        // source, so the interaction state survives recomposition.
        if (interactionSource === Composer.Empty) {
            interactionSource = MutableInteractionSource()
            updateRememberedValue(interactionSource)
        }
        endReplaceableGroup()
        val modifier = composed.clickable(
            enabled = true,
            onClick = rightListener,
            interactionSource = interactionSource as MutableInteractionSource,
            indication = null
        )
        // Ends the trace event opened at the start, under the same isTraceInProgress check.
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        endReplaceableGroup()
        modifier
    }
}
