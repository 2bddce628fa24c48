/*
 * Produces a Modifier that runs cardListener whenever it is clicked, with no indication drawn. The
 * invoke call opens a replaceable group and takes the MutableInteractionSource stored for this
 * composition slot, creating it on first use. It attaches clickable and closes both groups in
 * reverse order before handing back the Modifier.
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

class ViewAkbNoRippleClickable1(val cardListener: () -> Unit) : (Modifier, Composer, Int) -> Modifier {
    /**
    * Makes the [Modifier] clickable without a ripple indication, using an interaction source
    * remembered in the composition.
    */
    override fun invoke(composed: Modifier, composer: Composer, i: Int): Modifier = composer.run {
        // Must stay balanced with the closing endReplaceableGroup call, or the composer's group
        // structure is corrupted.
        startReplaceableGroup(1191344082)
        if (isTraceInProgress()) {
            traceEventStart(1191344082, i, -1, "com.cyrilix.view.noRippleClickable.<anonymous> (ViewUtils.kt:70)")
        }
        // remember { MutableInteractionSource() }
        startReplaceableGroup(-492369756)
        sourceInformation(this, "CC(remember):Composables.kt#9igjgp")
        var interactionSource = rememberedValue()
        // An empty slot reports Composer.Empty, so the source is built on first composition and
        // reused afterwards.
        if (interactionSource === Composer.Empty) {
            interactionSource = MutableInteractionSource()
            updateRememberedValue(interactionSource)
        }
        endReplaceableGroup()
        // The lambda reads cardListener on each click instead of passing it directly; because the
        // property is a val, the same listener runs every time.
        val modifier = composed.clickable(
            interactionSource = interactionSource as MutableInteractionSource,
            indication = null,
            onClick = {
                cardListener.invoke()
            }
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        endReplaceableGroup()
        modifier
    }
}
