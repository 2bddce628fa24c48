/*
 * Draws a tappable, pill-shaped station selector whose border and label color reflect whether the
 * station is selected, and hands the station's id back to the caller on tap.
 */
package com.cyrilix.superapp.screen.charging

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.coreviewmodel.data.charging.station.Station
import com.cyrilix.superapp.view.dpToSp
import com.cyrilix.view.noRippleClickable

// One selectable station chip: a circle per connector followed by the station name.
@Composable
fun StationItem(station: Station, selected: Boolean, onStationSelectorClick: (Int) -> Unit) {
    // The 1dp border is always drawn, but when unselected its color matches the background, so it
    // is invisible and selecting a station does not change the chip's size.
    Row(
        modifier = Modifier
            .padding(end = 8.dp)
            .clip(CircleShape)
            .background(colorResource(id = R.color.Fill_Primary))
            .border(
                1.dp,
                colorResource(id = if (selected) R.color.Line_Accent else R.color.Fill_Primary),
                CircleShape
            )
            .noRippleClickable(onClick = {
                onStationSelectorClick(station.id)
            })
    ) {
        // Vertical centering keeps the connector circles in line with the text, which has its own
        // vertical padding.
        Row(modifier = Modifier.align(Alignment.CenterVertically)) {
            // Connectors are drawn in list order; an empty list leaves only the name.
            station.connectors.forEach {
                // Each circle gets 8dp start padding, including the first, which separates it from
                // the chip's left edge.
                StationCircle(
                    it.state,
                    modifier = Modifier.padding(start = 8.dp)
                )
            }
        }
        // The text color switches with selection, matching the border change above.
        Text(
            text = station.name,
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 6.dp),
            style = TextStyle(
                fontSize = dpToSp(11.dp),
                fontWeight = FontWeight(400),
                color = colorResource(id = if (selected) R.color.Text_AccentSecondary
                else R.color.Text_Secondary),
                lineHeight = dpToSp(13.dp)
            )
        )
    }
}
