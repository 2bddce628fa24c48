/*
 * Draws one tappable settings row with a caller-chosen leading icon, a label and a fixed trailing
 * arrow icon, all tinted with the primary text color. Tapping anywhere on the row calls listener,
 * and no ripple is shown.
 */
package com.cyrilix.superapp.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.cyrilix.R

@Composable
fun itemCarSetting(icon: Int, text: String, listener: () -> Unit) {
    Row(
        modifier = Modifier
            .padding(vertical = 28.dp)
            // Clickable without a ripple indication
            .composed {
                // remember keeps one interaction source across recompositions, and composed gives
                // each row its own instance.
                val interactionSource = remember { MutableInteractionSource() }
                // Passing indication = null turns off the visual press feedback but still delivers
                // the click to listener.
                clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = { listener() }
                )
            },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        // The icon parameter is a drawable resource id, drawn at 28 dp with 8 dp of space before
        // the label.
        Icon(
            painter = painterResource(id = icon),
            contentDescription = "",
            modifier = Modifier
                .padding(end = 8.dp)
                .size(28.dp),
            tint = colorResource(id = R.color.Text_Primary)
        )
        // weight(1f) makes the label take all width the two icons leave, so the trailing icon sits
        // at the row's end even though the arrangement is Center.
        Text(
            text = text,
            modifier = Modifier
                .padding(bottom = 2.dp)
                .weight(1f),
            color = colorResource(id = R.color.Text_Primary),
            fontSize = 18.dp.dpToSp(),
            textAlign = TextAlign.Start
        )
        // The trailing icon is the same for every row, whatever icon and text the caller passes.
        Icon(
            painter = painterResource(id = R.drawable.right_climate),
            contentDescription = "",
            modifier = Modifier
                .padding(end = 16.dp)
                .size(14.dp),
            tint = colorResource(id = R.color.Text_Primary)
        )
    }
}
