/*
 * Builds a click modifier that runs CarActivityWidgetClickAction with no press indication, written
 * directly against the Composer API. Each call opens an outer replaceable group and starts a trace
 * section if tracing is on. In a nested group it remembers one MutableInteractionSource across
 * recompositions, then attaches clickable using that source. The trace section and the groups must
 * close in reverse order before the modifier is returned.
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

class CarActivityWidgetClickable(
    private val stateWidget: MutableState<Boolean>,
    private val activity: CarActivity,
    private val onUpdateViewWidgetTitle: () -> Unit,
) : (Modifier, Composer, Int) -> Modifier {
    override fun invoke(
        composedModifier: Modifier,
        composer: Composer,
        changed: Int,
    ): Modifier {
        composer.startReplaceableGroup(1191344082)
        if (isTraceInProgress()) traceEventStart(
            1191344082,
            changed,
            -1,
            "com.cyrilix.view.noRippleClickable.<anonymous> (ViewUtils.kt:70)"
        )

        // Remembered interaction source so the click shows no ripple
        composer.startReplaceableGroup(-492369756)
        sourceInformation(composer, "CC(remember):Composables.kt#9igjgp")
        var interactionSource = composer.rememberedValue()
        // rememberedValue returns Composer.Empty only on first composition. The new source is
        // stored so that later recompositions reuse the same instance.
        if (interactionSource == Composer.Empty) {
            interactionSource = MutableInteractionSource()
            composer.updateRememberedValue(interactionSource)
        }
        composer.endReplaceableGroup()

        val modifier = composedModifier.clickable(
            interactionSource = interactionSource as MutableInteractionSource,
            indication = null,
            onClick = CarActivityWidgetClickAction(
                stateWidget,
                activity,
                onUpdateViewWidgetTitle
            )
        )

        if (isTraceInProgress()) traceEventEnd()
        // Closes the outer group opened at the start. The trace section is ended first so that the
        // start and end calls nest in matching order.
        composer.endReplaceableGroup()

        return modifier
    }
}
