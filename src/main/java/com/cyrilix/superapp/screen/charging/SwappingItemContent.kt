/*
 * Renders one station from a mixed item list as a pill-shaped, clickable text chip whose colors
 * follow a shared selected-station state. The item at index is cast to Stations, and its id is
 * compared with the id held in itemStation to pick the border and text colors. Clicks pass both
 * the state and this station to StationSelectAction, with no ripple. Because itemStation.value is
 * read during composition, the chip recomposes when the selection changes.
 */
package com.cyrilix.superapp.screen.charging

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.coreviewmodel.data.swap.Stations
import com.cyrilix.superapp.view.dpToSp

// Station chip; the selected station is highlighted in green.
@Composable
fun SwappingItemContent(
    items: List<Any?>,
    itemStation: MutableState<Stations?>,
    index: Int
) {
    // The cast throws ClassCastException if the item is not a Stations, and a null item also fails
    // because the target type is non-null.
    val station = items[index] as Stations
    Text(
        text = station.name,
        modifier = Modifier
            .padding(end = 8.dp)
            .clip(CircleShape)
            .background(colorResource(R.color.Fill_Primary))
            .border(1.dp,
                colorResource(
                    if (itemStation.value!=null){
                        // An unselected border uses the same color as the background, so only the
                        // selected chip shows a visible outline.
                        if (itemStation.value?.id==station.id)R.color.green else R.color.Fill_Primary
                    }else{
                        R.color.Fill_Primary
                    }
                ), CircleShape)
            .padding(horizontal = 10.dp, vertical = 6.dp)
            .composed {
                clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = StationSelectAction(itemStation, station)
                )
            },
        style = TextStyle(
            color = colorResource(
                if (itemStation.value!=null){
                    if (itemStation.value?.id==station.id)R.color.green else R.color.purple
                }else{
                    R.color.purple
                }
            ),
            fontSize = 11.dp.dpToSp(),
            fontWeight = FontWeight.W400,
            lineHeight = 13.dp.dpToSp()
        )
    )
}
