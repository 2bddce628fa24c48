/*
 * Renders one selectable charging connector as a Compose card: a status line from
 * NewTextStateStatus sits above a dashed-border column, and a tap anywhere on that column reports
 * the connector id through onConnectorSelectorClick. The selected flag drives most visual
 * differences (card top inset, border and icon tint colours, icon padding, type text size), so the
 * caller owns selection state and must recompose with a new flag after the click. Inside the
 * column, a bordered row shows the Coil-loaded type icon next to the name badge, type name, power
 * and format. A second row with the chosen rate name and the countNow price appears only when the
 * connector has rates.
 */
package com.cyrilix.superapp.screen.charging

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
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
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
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
import com.cyrilix.coreviewmodel.data.charging.connector.OCPIConnectors
import com.cyrilix.superapp.view.dashedBorder
import com.cyrilix.superapp.view.dpToSp
import com.cyrilix.view.NewTextStateStatus

// Draws one connector card with its type, power, format, rates and price.
@Composable
fun ConnectorItemOCPI(
    item: OCPIConnectors,
    selected: Boolean,
    onConnectorSelectorClick: (Int) -> Unit,
    countNow: String?,
    selectedRate: OCPIConnectors.ConnectorRates?
) {
    // IntrinsicSize.Max sizes the card to its widest child's needs. A selected card drops its 6dp
    // top inset, while its icon padding grows from 10dp to 16dp per side.
    Card(
        Modifier
            .width(IntrinsicSize.Max)
            .padding(
                start = 16.dp,
                top = if (!selected) 6.dp else 0.dp,
                end = 0.dp,
                bottom = 0.dp
            ),
        backgroundColor = colorResource(R.color.Fill_Complimentary),
        elevation = 0.dp,
    ) {
        Column {
            // A battery value of 80 becomes "80%", and null becomes an empty string. The 16dp y
            // offset moves the status down over the column below without reserving layout space
            // for the shift.
            NewTextStateStatus(
                modifier = Modifier.offset(y = 16.dp),
                state = item.state,
                batteryPercentage = item.batteryPercentage?.let { "$it%" } ?: "",
                estimatedAt = null,
                estOrPercentFlag = false
            )
            // The dashed border and the click handler wrap this whole column, so the rates row is
            // part of the tap target too.
            Column(
                Modifier
                    .width(IntrinsicSize.Max)
                    .dashedBorder(
                        1.5.dp,
                        12.dp,
                        colorResource(R.color.Line_Tertiary)
                    )
                    // Click without ripple
                    .composed {
                        // composed supplies a composition context so remember can keep one
                        // MutableInteractionSource across recompositions; without it, remember
                        // could not be called inside a modifier chain.
                        clickable(
                            indication = null,
                            interactionSource = remember { MutableInteractionSource() }
                        ) {
                            // The callback receives the id converted to Int, so the caller must
                            // compare connectors by that converted value.
                            onConnectorSelectorClick(item.id.toInt())
                        }
                    }
            ) {
                // The background and the border share the same 12dp rounded shape, so the fill and
                // the outline line up at the corners.
                Row(
                    Modifier
                        .wrapContentWidth()
                        .background(
                            colorResource(R.color.Fill_Complimentary),
                            RoundedCornerShape(12.dp)
                        )
                        .border(
                            2.dp,
                            if (selected) {
                                // A selected connector gets the primary line colour, which makes
                                // its outline stand out from the dashed tertiary border.
                                colorResource(R.color.Line_Primary)
                            } else {
                                // An unselected connector reuses the tertiary colour of the outer
                                // dashed border.
                                colorResource(R.color.Line_Tertiary)
                            },
                            RoundedCornerShape(12.dp)
                        ),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The -20dp x offset draws the icon partly past the row's start edge without
                    // changing the row's measured width. The tint recolours whatever image Coil
                    // loads.
                    AsyncImage(
                        modifier = Modifier
                            .padding(
                                start = 0.dp,
                                top = if (selected) 16.dp else 10.dp,
                                end = 10.dp,
                                bottom = if (selected) 16.dp else 10.dp
                            )
                            .size(56.dp)
                            .offset(-20.dp, 0.dp),
                        model = item.type?.icon.toString(),
                        contentDescription = null,
                        contentScale = ContentScale.Crop,
                        colorFilter = ColorFilter.tint(
                            if (selected) {
                                // The selected icon takes the additional icon colour.
                                colorResource(R.color.Icon_Additional)
                            } else {
                                // The unselected icon is tinted with the tertiary line colour,
                                // matching its border.
                                colorResource(R.color.Line_Tertiary)
                            }
                        )
                    )
                    // Centering this column vertically overrides the row's Top alignment for the
                    // texts. The 22dp end padding keeps them clear of the rounded border.
                    Column(
                        Modifier
                            .padding(
                                start = 0.dp,
                                top = 0.dp,
                                end = 22.dp,
                                bottom = 0.dp
                            )
                            .align(Alignment.CenterVertically),
                        horizontalAlignment = Alignment.Start
                    ) {
                        // This row keeps its 12dp top and 6dp bottom padding even when the badge
                        // is absent, so the text below stays at the same height.
                        Row(
                            modifier = Modifier
                                .padding(
                                    start = 0.dp,
                                    top = 12.dp,
                                    end = 0.dp,
                                    bottom = 6.dp
                                ),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            // An empty name shows no badge at all, rather than an empty pill.
                            if (item.name.isNotEmpty()) {
                                // CircleShape on a wide Box gives the badge a pill outline behind
                                // the name.
                                Box(
                                    Modifier.background(
                                        colorResource(R.color.swap_color),
                                        CircleShape
                                    ),
                                    contentAlignment = Alignment.TopStart
                                ) {
                                    // Bold text on the swap colour, with 6dp by 3dp padding, forms
                                    // the badge's label.
                                    Text(
                                        modifier = Modifier.padding(
                                            horizontal = 6.dp,
                                            vertical = 3.dp
                                        ),
                                        text = item.name,
                                        color = colorResource(id = R.color.Text_Complimentary),
                                        lineHeight = 12.dp.dpToSp(),
                                        fontSize = 8.dp.dpToSp(),
                                        fontWeight = FontWeight.Bold
                                    )
                                }
                            }
                        }
                        // A null type or null type name shows an empty line. The size grows from
                        // 16 to 20 (line height 21 to 24) when the connector is selected.
                        Text(
                            text = item.type?.name?.toString() ?: "",
                            color = colorResource(id = R.color.Text_Secondary),
                            lineHeight = (if (selected) 24.dp else 21.dp).dpToSp(),
                            fontSize = (if (selected) 20.dp else 16.dp).dpToSp(),
                            fontWeight = FontWeight.Bold,
                        )
                        // The 12dp bottom padding is the only spacing between the power text and
                        // the row's bottom border.
                        Row(
                            modifier = Modifier.padding(
                                start = 0.dp,
                                top = 0.dp,
                                end = 0.dp,
                                bottom = 12.dp
                            ),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            // A null power passes "-" into the kvt format string.
                            Text(
                                text = stringResource(R.string.kvt, item.power ?: "-"),
                                color = colorResource(id = R.color.Text_Secondary),
                                lineHeight = 12.dp.dpToSp(),
                                fontSize = 8.dp.dpToSp()
                            )
                            // Null or empty formats are hidden. Otherwise the leading comma and
                            // space join the formatted name onto the power text in the same row.
                            if (!item.format.isNullOrEmpty()) {
                                // The fallback to an empty string is only needed for typing, since
                                // the check above already excludes null.
                                Text(
                                    text = ", ${getFormatName(item.format ?: "")}",
                                    color = colorResource(id = R.color.Text_Tertiary),
                                    lineHeight = 12.dp.dpToSp(),
                                    fontSize = 8.dp.dpToSp()
                                )
                            }
                        }
                    }
                }

                // With no rates, the whole row is skipped, so countNow and selectedRate have no
                // effect.
                if (item.connectorRates.isNotEmpty())
                    // fillMaxWidth spans the intrinsic width set by the parent column, and
                    // SpaceBetween pushes the price to the far end.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The wallet icon and the rate name stay grouped together at the start.
                        Row(
                            Modifier,
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            // The wallet icon is shown whenever rates exist, even when no rate
                            // name is available.
                            Icon(
                                modifier = Modifier.padding(8.dp),
                                painter = painterResource(R.drawable.wallet),
                                contentDescription = null,
                                tint = colorResource(R.color.Icon_Secondary),
                            )
                            // The text is shown only when both selectedRate and its name are
                            // non-null.
                            selectedRate?.name?.let {
                                // Vertical centering inside this Top-aligned row lines the name up
                                // with the padded wallet icon.
                                Text(
                                    text = it,
                                    modifier = Modifier
                                        .padding(vertical = 8.dp)
                                        .align(Alignment.CenterVertically),
                                    style = TextStyle(
                                        fontSize = 8.dp.dpToSp(),
                                        lineHeight = 12.dp.dpToSp(),
                                        fontWeight = FontWeight(500),
                                        color = colorResource(R.color.Text_Secondary),
                                        textAlign = TextAlign.Center,
                                    )
                                )
                            }
                        }
                        // A null countNow passes an empty string into the kvt_price format. The
                        // price uses the bundled Inter bold font rather than a weight setting.
                        Text(
                            modifier = Modifier
                                .padding(8.dp),
                            text = stringResource(R.string.kvt_price, countNow ?: ""),
                            style = TextStyle(
                                fontSize = 8.dp.dpToSp(),
                                lineHeight = 12.dp.dpToSp(),
                                fontFamily = FontFamily(Font(R.font.inter_bold)),
                                color = colorResource(R.color.Text_Secondary),
                                textAlign = TextAlign.End,
                            )
                        )
                    }
            }
        }
    }
}
