/*
 * Makes a Modifier invoke buttonListener when clicked, without an indication. The Composer-driven
 * invoke opens a replaceable group and keeps one MutableInteractionSource per composition slot
 * through a nested remember group. It applies clickable with that source and closes the groups in
 * reverse order before returning the new Modifier.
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

class ViewAkbButtonNoRippleClickable1(private val buttonListener: (()->Unit)) : (Modifier, Composer, Int) -> Modifier {
    /**
    * Makes the [Modifier] clickable without a ripple indication, using an interaction source
    * remembered in the composition.
    */
    override fun invoke(composed: Modifier, composer: Composer, i: Int): Modifier = composer.run {
        // Matched by the endReplaceableGroup just before the Modifier is returned; the two calls
        // must stay paired.
        startReplaceableGroup(1191344082)
        if (isTraceInProgress()) {
            traceEventStart(1191344082, i, -1, "com.cyrilix.view.noRippleClickable.<anonymous> (ViewUtils.kt:70)")
        }
        // remember { MutableInteractionSource() }
        startReplaceableGroup(-492369756)
        sourceInformation(this, "CC(remember):Composables.kt#9igjgp")
        var interactionSource = rememberedValue()
        // rememberedValue yields Composer.Empty only while the slot is unfilled, so a source is
        // allocated once per slot.
        if (interactionSource === Composer.Empty) {
            interactionSource = MutableInteractionSource()
            updateRememberedValue(interactionSource)
        }
        endReplaceableGroup()
        // The cast holds because this slot only ever receives a MutableInteractionSource.
        val modifier = composed.clickable(
            indication = null,
            interactionSource = interactionSource as MutableInteractionSource,
            onClick = buttonListener
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        endReplaceableGroup()
        modifier
    }
}
