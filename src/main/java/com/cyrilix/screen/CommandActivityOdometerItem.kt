/*
 * Draws one rounded, tinted chip for a lazy list, showing a dashboard icon next to the odometer
 * reading from the activity's sensor state, formatted through the km string resource. The reading
 * is read from CommandActivity on each composition, so the chip follows whatever sensorsState
 * holds at that time.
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
 * Holds the activity only to read its sensorsState when invoke composes the chip.
 */
class CommandActivityOdometerItem(private val activity: CommandActivity) {

    @Composable
    fun invoke(itemScope: LazyItemScope) = with(itemScope) {
        // Modifier order matters: the first padding lies outside the clip, so it acts as a margin,
        // while the last padding sits inside the background.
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
                painter = painterResource(id = R.drawable.ic_dashboard_traced),
                contentDescription = "",
                modifier = Modifier
                    .padding(end = 8.dp)
                    .size(20.dp),
                tint = colorResource(id = R.color.traced)
            )

            // If any link of the chain is null, the text falls back to a blank number rather than
            // failing.
            val temp = activity.sensorsState?.value?.sensors?.odometer?.toInt()?.toString() ?: ""
            Text(
                modifier = Modifier,
                text = stringResource(id = R.string.km, temp),
                color = colorResource(id = R.color.traced),
                fontSize = 14.dp.dpToSp(),
                fontWeight = FontWeight.Bold
            )
        }
    }

}
