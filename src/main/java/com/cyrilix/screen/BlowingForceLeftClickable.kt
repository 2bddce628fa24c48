/*
 * Creates a ripple-free click modifier inside a composition. It remembers one
 * MutableInteractionSource per call site, and every click runs a new BlowingForceLeftAction, which
 * just calls leftListener. The start and end group calls on the composer must remain paired and
 * nested.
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

class BlowingForceLeftClickable(
    private val leftListener: () -> Unit,
) : Function3<Modifier, Composer, Int, Modifier> {
    override fun invoke(composedModifier: Modifier, composer: Composer, changed: Int): Modifier {
        // The outer group opened here is closed by the last endReplaceableGroup, right before the
        // return.
        composer.startReplaceableGroup(1191344082)
        if (isTraceInProgress()) {
            traceEventStart(
                1191344082,
                changed,
                -1,
                "com.cyrilix.view.noRippleClickable.<anonymous> (ViewUtils.kt:70)"
            )
        }
        // The interaction source is created once and kept in the composition.
        composer.startReplaceableGroup(-492369756)
        sourceInformation(composer, "CC(remember):Composables.kt#9igjgp")
        var interactionSource = composer.rememberedValue()
        // Only the first composition of this slot sees Empty; later recompositions get the stored
        // source back.
        if (interactionSource == Composer.Empty) {
            interactionSource = MutableInteractionSource()
            composer.updateRememberedValue(interactionSource)
        }
        composer.endReplaceableGroup()
        // No indication, so clicks show no ripple.
        val modifier = composedModifier.clickable(
            interactionSource as MutableInteractionSource,
            null,
            onClick = BlowingForceLeftAction(leftListener)
        )
        // Ends the trace only when tracing is active, matching the guarded start.
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        composer.endReplaceableGroup()
        return modifier
    }
}
