/*
 * Draws a rounded battery badge for a lazy list item from the board network battery in the
 * activity's sensorsState, read again on each composition. The state string picks the background
 * colour, and the voltage fills the label through the voltage string resource.
 */
package com.cyrilix.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.superapp.view.dpToSp
import java.util.Locale

/**
 * Holds the activity only to read sensorsState. A null anywhere along the chain gives the neutral
 * background_light colour and an empty voltage text.
 */
internal class CommandActivityBatteryItem(private val activity: CommandActivity) {
    /**
     * As an operator, invoke lets callers write batteryItem(scope) inside a lazy list item block.
     */
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // Badge colour follows the reported board network battery state
        var modifier = Modifier
                .padding(start = 14.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(colorResource(id = when (activity.sensorsState?.value?.sensors?.boardNetworkBattery?.state) {
                    "attention" -> R.color.yellow
                    "regular" -> R.color.green
                    "critical" -> R.color.ruddy
                    else -> R.color.background_light
                }))
                .padding(horizontal = 10.dp, vertical = 2.dp)

        // The 14dp start padding sits outside the clip, and the 10dp by 2dp padding sits inside
        // the coloured background.
        Row(
                modifier = modifier,
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
        ) {
            // The battery icon is 20dp square with an 8dp gap before the text. Its empty
            // contentDescription gives it no spoken label.
            Icon(
                    painter = painterResource(R.drawable.battery_traced_v),
                    contentDescription = "",
                    modifier = Modifier
                            .padding(end = 8.dp)
                            .size(size = 20.dp),
                    tint = Color.White
            )
            // Locale.US keeps the decimal separator a dot, so 12.46 becomes "12.5".
            Text(
                    text = stringResource(R.string.voltage, activity.sensorsState?.value?.sensors?.boardNetworkBattery?.voltage?.let { "%.1f".format(Locale.US, it) } ?: ""),
                    modifier = Modifier,
                    color = Color.White,
                    fontSize = dpToSp(14.dp),
                    fontWeight = FontWeight.Bold
            )
        }
    }
}
