/*
 * Wraps a modifier with a ripple-free click that goes to HeaterClick2 together with the view
 * model, activity and commandHeater2. The work runs inside a replaceable group: read or create the
 * remembered MutableInteractionSource, apply clickable, then close the group.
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

import com.cyrilix.viewmodel.SensorsViewModel

// Clickable without ripple indication; the interaction source is remembered across recompositions.
class ItemStateHeater2Clickable(private val viewModel: SensorsViewModel, private val activity: SensorsActivity, private val commandHeater2: Int): (Modifier, Composer, Int) -> Modifier {

    override fun invoke(modifier: Modifier, composer: Composer, changed: Int):Modifier {
        // This is paired with the endReplaceableGroup just before the return, and it scopes the
        // remembered slot read below to this call site.
        composer.startReplaceableGroup(1191344082)
        if(isTraceInProgress())
            // The trace start is guarded by the same check as traceEventEnd below, which keeps the
            // two balanced.
            traceEventStart(1191344082, changed, -1,
                "com.cyrilix.view.noRippleClickable.<anonymous> (ViewUtils.kt:70)")
            composer.startReplaceableGroup(-492369756)
            sourceInformation(composer, "CC(remember):Composables.kt#9igjgp")
            var mutableInteractionSource = composer.rememberedValue()
            // The slot holds Composer.Empty only on the first composition, so the source is
            // created once and reused afterwards.
            if(mutableInteractionSource == Composer.Empty){
                mutableInteractionSource = MutableInteractionSource()
                composer.updateRememberedValue(mutableInteractionSource)
            }
            composer.endReplaceableGroup()
            // The cast throws if the slot holds anything other than a MutableInteractionSource.
            val interactionSource = mutableInteractionSource as MutableInteractionSource
            // There is no indication, so taps show no ripple, and a new HeaterClick2 is built each
            // time this runs.
            val clickableModifier = modifier.clickable(interactionSource = interactionSource, indication = null, onClick = HeaterClick2(viewModel, activity, commandHeater2) )
            if(isTraceInProgress())
                traceEventEnd()
            // Every path must reach this call, because an unclosed group breaks the composer's
            // group structure.
            composer.endReplaceableGroup()
            return clickableModifier
    }
}
