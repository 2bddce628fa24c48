/*
 * Two composables for list-style UI: a full-width outlined row that shows a bold name with a close
 * icon, and a white rounded card that stacks any composable content in a column. The row takes two
 * separate callbacks, one for tapping the row and one for the close icon.
 */
package com.cyrilix.view

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.superapp.view.dpToSp

/**
 * Modifiers apply outside-in, so the 8dp vertical padding sits outside the outline and outside the
 * click area. Only the bordered region reacts to taps.
 */
@Composable

fun borderItemButton(
    name: String,
    click: () -> Unit,
    cancel: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = 0.dp,
                top = 8.dp,
                end = 0.dp,
                bottom = 8.dp,
            )
            .wrapContentHeight()
            .border(
                width = 1.dp,
                color = colorResource(id = R.color.contour),
                shape = RoundedCornerShape(20.dp)
            )
            .clickable { click() },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // The weight(1f) gives the text all width the icon button leaves, which pushes the icon to
        // the end. The 16dp size goes through dpToSp before use.
        Text(
            modifier = Modifier
                .padding(
                    start = 16.dp,
                    top = 12.dp,
                    end = 16.dp,
                    bottom = 12.dp
                )
                .weight(1f)
                .fillMaxWidth(),
            text = name,
            color = colorResource(R.color.root),
            fontSize = dpToSp(16.dp),
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Start
        )
        // The icon button has its own click handler, so a tap on the icon is consumed there and
        // calls cancel, not the row's click.
        IconButton(
            onClick = cancel,
            modifier = Modifier
                .padding(12.dp)
                .size(24.dp),
            content = {
                Icon(
                    imageVector = Icons.Default.Close,
                    contentDescription = null
                )
            },
        )
    }
}

@Composable
fun witheCard(
    items: @Composable () -> Unit
) {
    // Padding comes first, so the margin stays outside the card. Clipping precedes background, so
    // the white fill follows the 20dp rounded corners.
    Column(
        modifier = Modifier
            .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 12.dp)
            .clip(shape = RoundedCornerShape(20.dp))
            .fillMaxWidth()
            .wrapContentHeight()
            .background(colorResource(R.color.white)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Content is laid out top to bottom and centered horizontally.
        items()
    }
}
