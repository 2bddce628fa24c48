/*
 * Shows a 24 dp tall, full-width Icon tinted with R.color.purple, choosing its drawable from
 * heaterDirection.
 */
package com.cyrilix.screen

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.cyrilix.R

class ViewClimateHeaterIcon(val heaterDirection: Int?) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val tint = colorResource(id = R.color.purple)
        Icon(
            painter = painterResource(
                id = when (heaterDirection) {
                    0 -> R.drawable.climate_top_bottom
                    1 -> R.drawable.climate_top
                    2 -> R.drawable.climate_bottom
                    else -> R.drawable.climate_glass_bottom
                }
            ),
            contentDescription = "", modifier = Modifier
                .height(24.dp)
                .fillMaxWidth(),
            tint
        )
    }
}
