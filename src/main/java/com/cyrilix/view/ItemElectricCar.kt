/*
 * Renders one electric-car listing as a clickable card whose picture follows a colour picker. One
 * remembered index of the chosen colour links three parts. The swatch row writes it, the image
 * reads it to pick that colour's picture, and the card click passes it to the listener. The index
 * starts at the first colour and persists across recompositions of this card.
 */
package com.cyrilix.view

import android.graphics.Color
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import com.cyrilix.R
import com.cyrilix.coreviewmodel.data.electrodealer.Items
import com.cyrilix.superapp.view.dpToSp

@Composable
fun ItemElectricCar(item: Items, listener: (Int) -> Unit) {

    // Index into item.colors, starting at 0. The image lookup below assumes at least one colour
    // entry exists.
    val selectedPosition = remember { mutableStateOf(0) }
    // The click lambda reads selectedPosition.value when the click happens, not when the card is
    // composed. So with colour 2 chosen after the first draw, listener receives 2.
    Card(
        modifier = Modifier
            .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp)
            .clickable(onClick = remember(listener, selectedPosition) {
                { listener.invoke(selectedPosition.value) }
            }),
        shape = RoundedCornerShape(20.dp),
        backgroundColor = colorResource(id = R.color.white),
        elevation = 0.dp,
        ) {
        Column (
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start

        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // weight(1f) gives the text column whatever width is left after the right-hand
                // badge and image column is measured.
                Column(modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {

                    // The name may wrap to three lines before it is cut off.
                    Text(modifier = Modifier
                        .padding(bottom = 4.dp),
                        text = item.name,
                        fontSize = dpToSp(13.dp),
                        color = colorResource(id = R.color.Text_Primary),
                        fontWeight = FontWeight.Bold,
                        maxLines = 3
                    )

                    Text(modifier = Modifier
                        .padding(bottom = 4.dp),
                        text = item.price,
                        fontSize = dpToSp(12.dp),
                        color = colorResource(id = R.color.root)
                    )

                    // When leasing is false the Text still renders with empty content and its 4dp
                    // bottom padding. The column keeps a similar height either way.
                    Text(modifier = Modifier
                        .padding(bottom = 4.dp),
                        text = if (item.leasing) stringResource(id = R.string.possible_lease) else "",
                        fontSize = dpToSp(12.dp),
                        color = colorResource(id = R.color.grey)
                    )

                }
                // This column aligns its children to the end, so the badge and the image sit flush
                // right.
                Column(horizontalAlignment = Alignment.End){

                    // The badge appears only for items flagged new.
                    if(item.new){
                        Text(
                            modifier = Modifier
                                .clip(RoundedCornerShape(18.dp))
                                .background(colorResource(id = R.color.root))
                                .padding(start = 12.dp,
                                    end = 12.dp,
                                    top = 2.dp,
                                    bottom = 2.dp),
                            text = stringResource(id = R.string.new_item),
                            fontSize = dpToSp(11.dp),
                            color = colorResource(id = R.color.white)
                        )

                    }

                    // Changing selectedPosition recomposes this call with another colour's image,
                    // which Coil loads asynchronously. The null contentDescription leaves the
                    // picture out of accessibility announcements.
                    Image(
                        painter = rememberAsyncImagePainter(item.colors[selectedPosition.value].image),
                        contentDescription = null,
                        modifier = Modifier.size(width = 120.dp, height = 60.dp)
                    )
                }
            }
            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top){

                // Each swatch captures its own index as colorPosition. Its click handler,
                // remembered per state and index, writes exactly that value.
                repeat(item.colors.count()){
                    val colorPosition = it

                    // Only the swatch whose index equals the selection gets the contour border.
                    // The others get a transparent one of the same width, so every swatch keeps
                    // the same size. With three colours and selection 1, only the middle swatch is
                    // outlined.
                    Box(
                        modifier = Modifier.padding(end = 12.dp).border(width = 1.dp, color = if (colorPosition == selectedPosition.value) colorResource(id = R.color.contour) else colorResource(id = R.color.transparent), shape = RoundedCornerShape(20.dp)).clickable(onClick = remember(selectedPosition, colorPosition) {
                            { selectedPosition.value = colorPosition }
                        }),
                        contentAlignment = Alignment.TopStart
                    ){

                        // The 4dp padding leaves a gap between the outer selection border and the
                        // 18dp filled dot. Color.parseColor turns the hex string into an ARGB int,
                        // and it throws IllegalArgumentException for text it cannot parse.
                        Spacer( modifier = Modifier
                            .padding (4.dp)
                            .clip(RoundedCornerShape(18.dp))
                            .background(ComposeColor(Color.parseColor(item.colors[colorPosition].hex)))
                            .size(18.dp)
                            .border(1.dp, colorResource(id = R.color.contour), RoundedCornerShape(20.dp)))
                    }
                }
            }
        }
    }
}
