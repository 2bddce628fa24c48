/*
 * Builds a no-indication click modifier that sends the engine lock command for the given sensors.
 * It opens a replaceable group, traces if enabled, remembers one MutableInteractionSource in a
 * nested group, and closes everything in reverse order.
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

import com.cyrilix.coreviewmodel.data.cars.Sensors

class CarActivityEngineLockClickable(
    private val activity: CarActivity,
    private val sensors: Sensors?,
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
        // The remembered slot is Composer.Empty only the first time. Storing the new source keeps
        // the same instance across recompositions.
        if (interactionSource == Composer.Empty) {
            interactionSource = MutableInteractionSource()
            composer.updateRememberedValue(interactionSource)
        }
        composer.endReplaceableGroup()

        // The action captures the sensors passed to this class. On click it sends command 23 if
        // engine_lock is true, and 22 otherwise, including when sensors is null.
        val modifier = composedModifier.clickable(
            interactionSource = interactionSource as MutableInteractionSource,
            indication = null,
            onClick = CarActivityEngineLockAction(activity, sensors)
        )

        if (isTraceInProgress()) traceEventEnd()
        composer.endReplaceableGroup()

        return modifier
    }
}
