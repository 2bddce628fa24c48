/*
 * Draws one charging connector as a selectable card: a status label on top, then a dashed-bordered
 * body that shows the icon, an optional name badge, the type, power and format, and, if the
 * connector has rates, a row with the chosen rate and a price. All data comes from the parameters.
 * The only local state is the showTime flag, which a looping effect flips so the status label can
 * switch what it shows. Tapping anywhere in the body reports the connector's id to the caller. The
 * caller owns the selection state and the chosen rate index, and both drive the sizes, colours and
 * rate shown.
 */
package com.cyrilix.superapp.screen.charging

import com.cyrilix.view.noRippleClickable
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.cyrilix.R
import com.cyrilix.coreviewmodel.data.charging.connector.Connectors
import com.cyrilix.superapp.view.dashedBorder
import com.cyrilix.superapp.view.dpToSp
import com.cyrilix.view.NewTextStateStatus
import kotlinx.coroutines.delay

// ConnectorItem, a card that shows one charging connector. Its format label comes from
// getFormatName in StationCircle.kt.
@Composable
fun ConnectorItem(
    item: Connectors,
    selected: Boolean,
    onConnectorSelectorClick: (Int) -> Unit,
    countNow: String?,
    selectedRate: Int?
) {

    // Kept across recompositions and starts false, so the first thing the status label gets is
    // estOrPercentFlag = false.
    var showTime by remember { mutableStateOf(false) }


    // Keyed on Unit, so the loop starts once when the card enters composition and keeps the item
    // captured then; a new item does not restart it. If either field is null at that moment, the
    // loop body never runs and showTime stays false.
    LaunchedEffect(Unit) { // switches between estimated finish time and battery percentage every 10 s
        while (item.batteryPercentage != null && item.estimatedFinishAt != null) {
            delay(10000)
            showTime = !showTime
        }
    }


    // An unselected card gets 6 dp of top padding, so a selected card sits 6 dp higher than its
    // neighbours.
    Card(
        modifier = Modifier
            .width(IntrinsicSize.Max)
            .padding(start = 16.dp, top = if (!selected) 6.dp else 0.dp),
        backgroundColor = colorResource(R.color.Fill_Complimentary),
        elevation = 0.dp,

        ) {
        Column() {
            // Only cards with a finish estimate pass the toggling flag; otherwise the label gets
            // just the state and percentage.
            if (item.estimatedFinishAt != null) {
                NewTextStateStatus(
                    modifier = Modifier.offset(y = 16.dp),
                    state = item.state,
                    batteryPercentage = item.batteryPercentage?.let { "$it%" } ?: "",
                    estimatedAt = item.estimatedFinishAt,
                    estOrPercentFlag = showTime
                )
            } else {
                // A battery percentage of 80 becomes "80%", and a null one becomes an empty string
                // rather than the text "null%".
                NewTextStateStatus(
                    modifier = Modifier.offset(y = 16.dp),
                    state = item.state,
                    batteryPercentage = item.batteryPercentage?.let { "$it%" } ?: ""
                )
            }
            // The click handler is on this whole column, so the rates row below also selects the
            // connector, with no ripple effect.
            Column(
                modifier = Modifier
                    .wrapContentWidth()
                    .dashedBorder(
                        1.5.dp, 12.dp,
                        color = colorResource(R.color.Line_Tertiary)
                    )
                    .noRippleClickable { onConnectorSelectorClick(item.id) }
            ) {
                // The offset comes after the background and border in the chain, so only the icon
                // and texts move 20 dp left; the rounded fill and outline stay where the row is
                // laid out.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(
                            colorResource(R.color.Fill_Complimentary),
                            RoundedCornerShape(12.dp)
                        )
                        .border(
                            width = 1.dp,
                            color = if (selected) colorResource(R.color.Line_Primary) else colorResource(
                                R.color.Line_Tertiary
                            ),
                            shape = RoundedCornerShape(12.dp)
                        )
                        .offset(x = (-20).dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // When selected, 14 dp of top and bottom padding instead of 8 dp makes the row
                    // taller around the same 52 dp icon, and the tint switches from the line
                    // colour to the icon colour.
                    AsyncImage(
                        model = item.icon,
                        contentDescription = null,
                        modifier = Modifier
                            .padding(
                                top = if (selected) 14.dp else 8.dp,
                                end = 8.dp,
                                bottom = if (selected) 14.dp else 8.dp
                            )
                            .size(52.dp)
                            .align(Alignment.CenterVertically),
                        contentScale = ContentScale.Crop,
                        colorFilter = ColorFilter.tint(
                            if (selected) colorResource(R.color.Icon_Additional) else colorResource(
                                R.color.Line_Tertiary
                            )
                        )
                    )
                    Column(
                        modifier = Modifier
                            .padding(vertical = 12.dp)
                            .align(Alignment.CenterVertically),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The badge is drawn only for a non-empty name, so an empty name leaves no
                        // empty pill.
                        if (item.name.isNotEmpty()) {
                            Box(
                                modifier = Modifier
                                    .padding(bottom = 4.dp)
                                    .background(
                                        colorResource(R.color.swap_color),
                                        CircleShape
                                    ),
                                contentAlignment = Alignment.TopStart
                            ) {
                                Text(
                                    item.name,
                                    modifier = Modifier.padding(
                                        horizontal = 6.dp,
                                        vertical = 3.dp
                                    ),
                                    color = colorResource(R.color.Text_Complimentary),
                                    fontSize = dpToSp(8.dp),
                                    fontWeight = FontWeight.Bold,
                                    lineHeight = dpToSp(12.dp),
                                )
                            }
                        }


                        // Type, power and format text all grow when selected: type goes from 16 to
                        // 20, and the two small lines go from 8 to 10.
                        Text(
                            text = item.type,
                            color = colorResource(R.color.Text_Secondary),
                            fontSize = dpToSp(if (selected) 20.dp else 16.dp),
                            fontWeight = FontWeight.Bold,
                            lineHeight = dpToSp(if (selected) 24.dp else 21.dp),
                        )
                        Row(verticalAlignment = Alignment.Top) {
                            // A null power is shown as "-" in the kvt string resource rather than
                            // dropping the line.
                            Text(
                                text = stringResource(R.string.kvt, item.power ?: "-"),
                                color = colorResource(R.color.Text_Secondary),
                                fontWeight = FontWeight.Bold,
                                fontSize = dpToSp(if (selected) 10.dp else 8.dp),
                                lineHeight = dpToSp(if (selected) 14.dp else 12.dp),
                            )
                                // A null format is treated like an empty one, so the comma and
                                // format label appear only when a format is present.
                                if ((item.format ?: "").isNotEmpty()) {

                                Text(
                                    text = ", ${getFormatName(item.format ?: "")}",
                                    color = colorResource(R.color.Text_Tertiary),
                                    fontWeight = FontWeight.W500,
                                    fontSize = dpToSp(if (selected) 10.dp else 8.dp),
                                    lineHeight = dpToSp(if (selected) 14.dp else 12.dp),
                                )
                            }
                        }
                    }
                }
                // Whenever connectorRates is non-empty, the caller must pass a non-null
                // selectedRate that is a valid index into it; for example, selectedRate 0 shows
                // the first rate's name.
                if (item.connectorRates.isNotEmpty()) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Start-aligned group with the wallet icon and the chosen rate name,
                        // pushed apart from the price by the outer SpaceBetween.
                        Row(horizontalArrangement = Arrangement.Start) {
                            Icon(
                                modifier = Modifier.padding(
                                    start = 8.dp,
                                    top = 8.dp,
                                    end = 4.dp,
                                    bottom = 8.dp
                                ),
                                painter = painterResource(R.drawable.wallet),
                                contentDescription = null,
                                tint = colorResource(R.color.Icon_Secondary)
                            )
                            // The `!!` forces selectedRate non-null, so a null value here throws
                            // instead of showing a default rate.
                            Text(
                                text = item.connectorRates[selectedRate!!].name,
                                modifier = Modifier
                                    .padding(vertical = 8.dp)
                                    .align(Alignment.CenterVertically),
                                style = TextStyle(
                                    color = colorResource(R.color.Text_Secondary),
                                    fontSize = dpToSp(8.dp),
                                    fontWeight = FontWeight(500),
                                    textAlign = TextAlign.Center,
                                    lineHeight = dpToSp(12.dp)
                                )
                            )
                        }


                        // A null countNow is formatted as an empty string inside the kvt_price
                        // resource.
                        Text(
                            text = stringResource(R.string.kvt_price, countNow ?: ""),
                            modifier = Modifier.padding(8.dp),
                            style = TextStyle(
                                color = colorResource(R.color.Text_Secondary),
                                fontSize = dpToSp(8.dp),
                                fontFamily = FontFamily(Font(R.font.inter_bold)),
                                textAlign = TextAlign.End,
                                lineHeight = dpToSp(12.dp)
                            )
                        )
                    }
                }
            }
        }
    }
}
