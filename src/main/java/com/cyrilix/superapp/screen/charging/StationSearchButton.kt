/*
 * Draws a tappable rounded row that pairs a tinted search icon with a localized label and hands
 * each tap to the caller's onClick. Colors, icon and text come from app resources, and the label's
 * sizes are given in dp and passed through dpToSp.
 */
package com.cyrilix.superapp.screen.charging

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.superapp.view.dpToSp

// Pill-shaped button with a search icon and label; clicks show no ripple.
@Composable
fun StationSearchButton(onClick: () -> Unit) {
    // Padding comes before clip and clickable, so the 8dp end gap sits outside the filled,
    // bordered and tappable area; clip precedes background so the fill takes the circle shape.
    Row(
        modifier = Modifier
            .padding(end = 8.dp)
            .clip(CircleShape)
            .background(colorResource(R.color.Fill_Primary))
            .border(1.dp, colorResource(R.color.Line_Primary), CircleShape)
            .composed {
                // Composed gives remember a composition scope, so one interaction source is kept
                // across recompositions.
                clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onClick
                )
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The Row aligns Top, but the icon centers itself against the taller text: about 6 + 13 +
        // 6 = 25 high, leaving roughly 7.5 above and below the 10dp icon.
        Icon(
            painter = painterResource(R.drawable.search),
            contentDescription = "",
            modifier = Modifier
                .padding(start = 10.dp, end = 6.dp)
                .size(10.dp)
                .align(Alignment.CenterVertically),
            tint = colorResource(R.color.Icon_AccentBlue)
        )
        // No start padding is needed, since the icon's 6dp end padding spaces them; the 10dp end
        // matches the icon's 10dp start.
        Text(
            text = stringResource(R.string.find),
            modifier = Modifier.padding(top = 6.dp, bottom = 6.dp, end = 10.dp),
            style = TextStyle(
                color = colorResource(R.color.Text_AccentPrimary),
                fontSize = 11.dp.dpToSp(),
                fontWeight = FontWeight.Normal,
                lineHeight = 13.dp.dpToSp()
            )
        )
    }
}
