/*
 * Shows the heater fluid temperature reading as a rounded pill with a tinted icon and bold text,
 * built inside a lazy list item scope. Each composition reads activity.sensorsState down to the
 * heater fluid value and fills the degrees string resource with it.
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

class HeaterFluidTempItem(private val activity: CommandActivity) {

    @Composable
    operator fun invoke(item: LazyItemScope) = with(item) {
        // Modifier order shapes the look: the start padding outside the clip acts as a margin, and
        // the inner padding spaces the content from the rounded edge.
        Row(
            modifier = Modifier
                .padding(start = 14.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(colorResource(R.color.background_light))
                .padding(horizontal = 10.dp, vertical = 2.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center,
        ) {
            // The empty contentDescription gives the icon no spoken label of its own.
            Icon(
                modifier = Modifier
                    .padding(end = 8.dp)
                    .size(20.dp),
                painter = painterResource(R.drawable.ic_heater_fluid_temp),
                contentDescription = "",
                tint = colorResource(R.color.traced)
            )
            // If the state, its value, its sensors or the reading is null, an empty string fills
            // the degrees format rather than "null". A reading of 85 is passed as "85".
            val text = stringResource(R.string.degrees, if (activity.sensorsState?.value?.sensors?.heaterFluidTemp != null) activity.sensorsState?.value?.sensors?.heaterFluidTemp.toString() else "")
            Text(
                modifier = Modifier,
                text = text,
                color = colorResource(R.color.traced),
                fontSize = dpToSp(14.dp),
                fontWeight = FontWeight.Bold
            )
        }
    }

}
