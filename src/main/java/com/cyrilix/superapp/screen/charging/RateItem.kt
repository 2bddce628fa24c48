/*
 * Renders one tariff card in Compose, built fresh from its parameters on each recomposition and
 * holding no state of its own. It looks up the detailed tariff for the card by matching the
 * connector rate's rate_id against rateState.rate. The header row, with the name, the payment
 * label and the check icon, is always drawn. The divider, the three service cost rows and the
 * per-schedule charging rows appear only when that lookup finds a match. The selected flag
 * switches every text and divider color between two color resources and decides whether the check
 * icon is shown.
 */
package com.cyrilix.superapp.screen.charging

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.material3.Icon
import androidx.compose.material3.Text as Material3Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.coreviewmodel.data.reservation.ConnectorRates
import com.cyrilix.superapp.adapter.RateState
import com.cyrilix.superapp.view.convertMinutesToTime
import com.cyrilix.superapp.view.dpToSp
import com.cyrilix.util.isWholeNumber

// RateItem draws one charging rate: its name, payment type, tariff costs,
// schedules and an optional selection mark.
@Composable
fun RateItem(modifier: Modifier, rate: ConnectorRates, rateState: RateState, selected: Boolean) {
    // firstOrNull scans in list order and stops at the first id match. For rate_id 5 and rate ids
    // [3, 5, 5], it picks the element at index 1, so later duplicates are never shown. An empty
    // list, or one with no matching id, gives null, which hides the whole detail block guarded
    // below.
    val currentRate = rateState.rate.firstOrNull { it.id == rate.rate_id }
    // The caller's modifier sets the card's size, padding and background. The Box only centres the
    // content column inside whatever space that modifier gives it.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        // Filling the full width gives the rows below a fixed span, so their weighted spacers can
        // push trailing content against the right edge.
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The header row holds the name and payment stack at the start, and the optional check
            // icon at the far end.
            Row(
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The font size is given in dp and passed through dpToSp. The color picks
                    // Text_Complimentary when selected and Text_Secondary otherwise, and every
                    // text and the divider below repeat the same choice.
                    Text(
                        text = rate.name,
                        color = colorResource(id = if (selected) R.color.Text_Complimentary else R.color.Text_Secondary),
                        fontSize = dpToSp(dp = 22.dp),
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Start
                    )
                    // Only the exact lowercase string "corporate" gives the corporate label. Any
                    // other payment value, including a different letter case, falls through to the
                    // personal-account label.
                    Text(
                        text = if ("corporate" == rate.payment) "Корпоративный"
                        else "Личный счет",
                        color = colorResource(id = if (selected) R.color.Text_Complimentary else R.color.Text_Secondary),
                        fontSize = dpToSp(dp = 14.dp),
                        fontWeight = FontWeight.Normal,
                        textAlign = TextAlign.Start
                    )
                }
                // weight(1f) makes this spacer take all the width left in the row after the text
                // column and the icon. That is what pushes the icon to the end.
                Spacer(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()
                )
                // When the card is not selected, no icon is composed, so no space is kept for it
                // and the name column can use the full row.
                if (selected) {
                    Icon(
                        modifier = Modifier.size(24.dp),
                        painter = painterResource(id = R.drawable.checkbox_all_points),
                        tint = colorResource(id = R.color.root),
                        contentDescription = ""
                    )
                }
            }
            // The 2dp horizontal inset applies to the whole detail block, so the divider, headings
            // and cost rows sit slightly inside the header's edges.
            Column(
                modifier = Modifier
                    .padding(horizontal = 2.dp)
            ) {
                // Inside this branch currentRate is smart-cast to non-null, so its fields are read
                // directly. When the lookup failed, the card ends after the header row.
                if (currentRate != null) {

                    // A 1dp-high spacer with a background draws the divider line. Padding comes
                    // before height in the chain, so the 16dp gap lies outside the 1dp line, above
                    // and below it.
                    Spacer(
                        modifier = Modifier
                            .padding(vertical = 16.dp)
                            .fillMaxWidth()
                            .height(1.dp)
                            .background(color = colorResource(id = if (selected) R.color.Text_Complimentary else R.color.Text_Secondary))
                    )

                    // This heading opens the services section. Its 12dp bottom padding separates
                    // it from the first cost row.
                    Material3Text(
                        text = stringResource(id = R.string.services_2dot),
                        modifier = Modifier.padding(bottom = 12.dp),
                        color = colorResource(id = if (selected) R.color.Text_Complimentary else R.color.Text_Secondary),
                        fontSize = dpToSp(dp = 14.dp),
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.End
                    )
                    // Each service row follows the same pattern: the label at the start, a
                    // weighted spacer, then the value at the end. Rows are 2dp apart.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 2.dp),
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        Material3Text(
                            text = stringResource(id = R.string.charging_start),
                            color = colorResource(id = if (selected) R.color.Text_Complimentary else R.color.Text_Secondary),
                            fontSize = dpToSp(dp = 14.dp),
                            fontWeight = FontWeight.Normal,
                            textAlign = TextAlign.Start
                        )
                        Spacer(
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxWidth()
                        )
                        // The same monthly_price format resource is used for all three service
                        // values. The cost is passed as its single format argument.
                        Material3Text(
                            text = stringResource(id = R.string.monthly_price, currentRate.startCost),
                            color = colorResource(id = if (selected) R.color.Text_Complimentary else R.color.Text_Secondary),
                            fontSize = dpToSp(dp = 14.dp),
                            fontWeight = FontWeight.Normal,
                            textAlign = TextAlign.End
                        )
                    }
                    // This row shows the booking cost, laid out like the start row above it.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 2.dp),
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        Material3Text(
                            text = stringResource(id = R.string.booking),
                            color = colorResource(id = if (selected) R.color.Text_Complimentary else R.color.Text_Secondary),
                            fontSize = dpToSp(dp = 14.dp),
                            fontWeight = FontWeight.Normal,
                            textAlign = TextAlign.Start
                        )
                        Spacer(
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxWidth()
                        )
                        // startReservationCost fills the same monthly_price format as the start
                        // cost.
                        Material3Text(
                            text = stringResource(
                                id = R.string.monthly_price,
                                currentRate.startReservationCost
                            ),
                            color = colorResource(id = if (selected) R.color.Text_Complimentary else R.color.Text_Secondary),
                            fontSize = dpToSp(dp = 14.dp),
                            fontWeight = FontWeight.Normal,
                            textAlign = TextAlign.End
                        )
                    }
                    // This is the last service row, so it has no bottom padding. The 12dp vertical
                    // padding on the charging heading provides the gap instead.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth(),
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        Material3Text(
                            text = stringResource(id = R.string.booking_cancel),
                            color = colorResource(id = if (selected) R.color.Text_Complimentary else R.color.Text_Secondary),
                            fontSize = dpToSp(dp = 14.dp),
                            fontWeight = FontWeight.Normal,
                            textAlign = TextAlign.Start
                        )
                        Spacer(
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxWidth()
                        )
                        // reservationExpiresCost is the value shown next to the booking_cancel
                        // label.
                        Material3Text(
                            text = stringResource(
                                id = R.string.monthly_price,
                                currentRate.reservationExpiresCost
                            ),
                            color = colorResource(id = if (selected) R.color.Text_Complimentary else R.color.Text_Secondary),
                            fontSize = dpToSp(dp = 14.dp),
                            fontWeight = FontWeight.Normal,
                            textAlign = TextAlign.End
                        )
                    }
                    // Vertical padding of 12dp puts equal space between the last service row and
                    // this heading, and between the heading and the first schedule row.
                    Material3Text(
                        text = stringResource(id = R.string.charging_2dot),
                        modifier = Modifier.padding(vertical = 12.dp),
                        color = colorResource(id = if (selected) R.color.Text_Complimentary else R.color.Text_Secondary),
                        fontSize = dpToSp(dp = 14.dp),
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.End
                    )

                    // Each schedule gets one row, in list order. Every field is read by index, not
                    // through an iterated element. An empty schedules list leaves the heading with
                    // no rows under it.
                    currentRate.schedules.indices.forEach { index ->
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(bottom = 2.dp),
                            verticalAlignment = Alignment.Top,
                            horizontalArrangement = Arrangement.Start
                        ) {
                            // startAt and finishAt are passed through convertMinutesToTime. The
                            // two results then become the two format arguments of the time_space
                            // resource, giving a start–finish range.
                            Material3Text(
                                text = stringResource(
                                    id = R.string.time_space,
                                    convertMinutesToTime(currentRate.schedules[index].startAt),
                                    convertMinutesToTime(currentRate.schedules[index].finishAt)
                                ),
                                color = colorResource(id = if (selected) R.color.Text_Complimentary else R.color.Text_Secondary),
                                fontSize = dpToSp(dp = 14.dp),
                                fontWeight = FontWeight.Normal,
                                textAlign = TextAlign.Start
                            )
                            // As in the service rows, this weighted spacer pushes the per-kWh
                            // price to the right edge.
                            Spacer(
                                modifier = Modifier
                                    .weight(1f)
                                    .fillMaxWidth()
                            )
                            // Whole-number rates are shown without a fractional part
                            Material3Text(
                                text = stringResource(
                                    id = R.string.kvt_price,
                                    if (currentRate.schedules[index].powerRate.isWholeNumber())
                                        currentRate.schedules[index].powerRate.toInt().toString()
                                    else
                                        currentRate.schedules[index].powerRate.toString()
                                ),
                                color = colorResource(id = if (selected) R.color.Text_Complimentary else R.color.Text_Secondary),
                                fontSize = dpToSp(dp = 14.dp),
                                fontWeight = FontWeight.Normal,
                                textAlign = TextAlign.End
                            )
                        }
                    }
                }
            }
        }
    }
}
