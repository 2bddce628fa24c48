/*
 * Shows the battery temperature reading as a small rounded pill holding a tinted icon and bold
 * text. The invoke operator is called with a lazy list item scope. Each time it composes, it
 * follows activity.sensorsState down to the battery value and formats that value through the
 * degrees string resource.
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

class BatteryTempItem(private val activity: CommandActivity) {

    @Composable
    operator fun invoke(item: LazyItemScope) = with(item) {
        // The start padding comes before clip and background, so it leaves an unpainted outer
        // margin. The last padding sits inside the rounded light background.
        Row(
            modifier = Modifier
                .padding(start = 14.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(colorResource(R.color.background_light))
                .padding(horizontal = 10.dp, vertical = 2.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center,
        ) {
            Icon(
                modifier = Modifier
                    .padding(end = 8.dp)
                    .size(20.dp),
                painter = painterResource(R.drawable.ic_battery_temp),
                contentDescription = "",
                tint = colorResource(R.color.traced)
            )
            // The null check keeps a missing reading from being formatted as the text "null". Any
            // null link passes an empty string instead, and a reading of 31 is passed as "31".
            val text = stringResource(R.string.degrees, if (activity.sensorsState?.value?.sensors?.batterTemp != null) activity.sensorsState?.value?.sensors?.batterTemp.toString() else "")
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
