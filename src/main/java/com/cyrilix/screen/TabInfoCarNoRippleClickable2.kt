/*
 * Builds a Modifier whose clicks flip a shared MutableState<VinVisibility> between VALUE_VISIBLE
 * and VALUE_INVISIBLE. It is called with the receiver Modifier, the active Composer and an int
 * that is passed only to tracing. It opens a group, gets or stores a remembered
 * MutableInteractionSource in a nested group, attaches the click handler and closes the groups in
 * reverse order.
 */
package com.cyrilix.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier

class TabInfoCarNoRippleClickable2(val vinVisibilityState: MutableState<VinVisibility>) : (Modifier, Composer, Int) -> Modifier {
/**
* Makes the [Modifier] clickable without a ripple indication, using an interaction source
* remembered in the composition.
*/
override fun invoke(composed: Modifier, composer: Composer, i: Int): Modifier = composer.run{
    // Each start here is matched by the endReplaceableGroup just before returning, which keeps the
    // composer's group stack balanced.
    startReplaceableGroup(1191344082)
    if (isTraceInProgress()) {
        traceEventStart(1191344082, i, -1, "com.cyrilix.view.noRippleClickable.<anonymous> (ViewUtils.kt:70)")
    }
    // remember { MutableInteractionSource() }
    startReplaceableGroup(-492369756)
    sourceInformation(this, "CC(remember):Composables.kt#9igjgp")
    var interactionSource = rememberedValue()
    // Composer.Empty means nothing is stored in this slot yet, so the source is created on first
    // composition and the same instance is returned on every recomposition.
    if (interactionSource === Composer.Empty) {
        interactionSource = MutableInteractionSource()
        updateRememberedValue(interactionSource)
    }
    endReplaceableGroup()
    val modifier = composed.clickable(
        interactionSource = interactionSource as MutableInteractionSource,
        indication = null,
        onClick = {
            vinVisibilityState.value = when (vinVisibilityState.value) {
                VinVisibility.VALUE_VISIBLE -> VinVisibility.VALUE_INVISIBLE
                VinVisibility.VALUE_INVISIBLE -> VinVisibility.VALUE_VISIBLE
            }
        }
    )
    if (isTraceInProgress()) {
        traceEventEnd()
    }
    endReplaceableGroup()
    modifier
}

}
