/*
 * Draws one rounded, tinted chip for a lazy list, showing a thermometer icon beside the
 * temperature reported by the remote control in the activity's sensor state, formatted through the
 * degrees string resource. The value is read from CommandActivity each time invoke composes, so
 * the chip shows whatever sensorsState holds at that moment.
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
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.superapp.view.dpToSp

/**
 * Keeps the activity only to read its sensorsState during composition.
 */
class CommandActivityTemperatureItem(private val activity: CommandActivity) {

    @Composable
    fun invoke(itemScope: LazyItemScope) = with(itemScope) {
        // The padding before clip works as an outer margin, and the padding after background
        // spaces the icon and text inside the coloured shape.
        Row(
            modifier = Modifier
                .padding(start = 14.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(colorResource(id = R.color.background_light))
                .padding(horizontal = 10.dp, vertical = 2.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_thermometer_traced),
                contentDescription = "",
                modifier = Modifier
                    .padding(end = 8.dp)
                    .size(20.dp),
                tint = colorResource(id = R.color.traced)
            )

            // A null anywhere in this chain yields an empty string, so the degrees label still
            // renders, just without a number.
            val temp = activity.sensorsState?.value?.sensors?.tempFromRemoteControl?.toInt()?.toString() ?: ""
            Text(
                modifier = Modifier,
                text = stringResource(id = R.string.degrees, temp),
                color = colorResource(id = R.color.traced),
                fontSize = 14.dp.dpToSp(),
                fontWeight = FontWeight.Bold
            )
        }
    }

}
