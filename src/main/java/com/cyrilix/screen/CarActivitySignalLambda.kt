/*
 * Draws a rounded badge holding a signal-strength indicator whose level comes from the car's
 * gsm_level reading.
 */
package com.cyrilix.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp

import com.cyrilix.R
import com.cyrilix.coreviewmodel.data.cars.Sensors
import com.cyrilix.superapp.view.SignalIndicator
import com.cyrilix.superapp.view.SignalState

class CarActivitySignalLambda(private val sensors: Sensors?) {
    @Composable
    operator fun invoke() {
        // Uses the same pill styling as the security badge, but with no border and less padding.
        Row(
            modifier = Modifier
                .padding(start = 14.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(colorResource(R.color.background_light))
                .padding(horizontal = 10.dp, vertical = 2.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Maps gsm_level to a state by inclusive ranges, so 40 is LOW, 41 is MEDIUM and 81 is
            // HIGH. Zero, negative values, values over 100, and a null sensors or reading all give
            // NO_SIGNAL. The root colour and its pale variant are passed as color and colorOff.
            SignalIndicator(
                signalState = when (sensors?.gsm_level) {
                    in 1..40 -> SignalState.LOW
                    in 41..80 -> SignalState.MEDIUM
                    in 81..100 -> SignalState.HIGH
                    else -> SignalState.NO_SIGNAL
                },
                color = colorResource(R.color.root),
                colorOff = colorResource(R.color.pale_root)
            )
        }
    }
}
