/*
 * Renders one OCPI connector rate as a stateless Compose card built entirely from the given
 * ConnectorRates value and the selected flag. The top row holds the optional name and payment
 * label on the left and a check icon on the right. Below a thin divider come a booking price row
 * and then one row per schedule entry, showing its time span and power rate. Every text and the
 * divider choose the same pair of colour resources from the selected flag, so selected and
 * unselected cards differ only in colour and the check icon. Nothing is remembered between
 * recompositions; a new rate or flag simply redraws the card.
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
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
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
import com.cyrilix.coreviewmodel.data.charging.connector.OCPIConnectors
import com.cyrilix.superapp.view.convertMinutesToTime
import com.cyrilix.superapp.view.dpToSp
import com.cyrilix.util.isWholeNumber

// Draws one charging rate entry: its name, payment type, selection mark,
// booking and charging prices and the schedule rows.
@Composable
fun RateItemOCPI(modifier: Modifier, rate: OCPIConnectors.ConnectorRates, selected: Boolean) {
    // The caller's modifier is applied only to this outer Box, so outside size, padding,
    // background or click handling all come from the caller.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
        ) {
            Row(
                modifier = Modifier,
            ) {
                Column(
                    modifier = Modifier,
                ) {
                    // The name is optional: when it is null the line is skipped entirely and the
                    // payment label becomes the first line.
                    rate.name?.let {
                        androidx.compose.material.Text(
                            text = it,
                            modifier = Modifier,
                            color = colorResource(
                                if (selected) R.color.Text_Complimentary else R.color.Text_Secondary
                            ),
                            fontSize = 22.dp.dpToSp(),
                            fontWeight = FontWeight.SemiBold,
                            textAlign = TextAlign.Start,
                        )
                    }
                    // Only the exact, case-sensitive value "corporate" picks the first literal;
                    // any other payment value, including null or a different casing, shows the
                    // second literal.
                    androidx.compose.material.Text(
                        text = if (rate.payment == "corporate") {
                            "Корпоративный"
                        } else {
                            "Личный счет"
                        },
                        modifier = Modifier,
                        color = colorResource(
                            if (selected) R.color.Text_Complimentary else R.color.Text_Secondary
                        ),
                        fontSize = 14.dp.dpToSp(),
                        fontWeight = FontWeight.Normal,
                        textAlign = TextAlign.Start,
                    )
                }
                // Inside a Row, the weighted Spacer takes all width the other children leave over,
                // which pushes the check icon to the right edge.
                Spacer(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()
                )
                // The icon is drawn only for the selected rate; when unselected, the spacer still
                // fills the row, so the left column keeps its place.
                if (selected) {
                    Icon(
                        modifier = Modifier.size(24.dp),
                        painter = painterResource(id = R.drawable.checkbox_all_points),
                        contentDescription = "",
                        tint = colorResource(R.color.Icon_AccentBlue)
                    )
                }
            }
            Column(
                modifier = Modifier.padding(horizontal = 2.dp)
            ) {
                // This Spacer acts as a 1 dp divider. Because padding comes before height and
                // background in the modifier chain, the colour fills only the 1 dp band, leaving
                // 16 dp of empty space above and below it.
                Spacer(
                    modifier = Modifier
                        .padding(vertical = 16.dp)
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(
                            color = colorResource(
                                if (selected) R.color.Text_Complimentary else R.color.Text_Secondary
                            )
                        )
                )
                // This is the section header for the booking row. Its 12 dp bottom padding
                // separates it from the row beneath.
                Text(
                    text = stringResource(R.string.services_2dot),
                    modifier = Modifier.padding(bottom = 12.dp),
                    color = colorResource(if (selected) R.color.Text_Complimentary else R.color.Text_Secondary),
                    fontSize = 14.dp.dpToSp(),
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.End,
                )
                // Each label/value row follows the same pattern: label, weighted spacer, value.
                // The value therefore ends up right-aligned whatever the label's length.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 2.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = stringResource(R.string.booking),
                        modifier = Modifier,
                        color = colorResource(
                            if (selected) R.color.Text_Complimentary else R.color.Text_Secondary
                        ),
                        fontSize = 14.dp.dpToSp(),
                        fontWeight = FontWeight.Normal,
                        textAlign = TextAlign.Start,
                    )

                    Spacer(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth()
                    )

                    // A null reservationRate shows a plain dash. Otherwise the value is passed as
                    // the format argument of the time_money string; for example, a rate of 5 fills
                    // that string's placeholder with 5.
                    Text(
                        text = rate.reservationRate?.let { reservationRate ->
                            stringResource(R.string.time_money, reservationRate)
                        } ?: "-",
                        modifier = Modifier,
                        color = colorResource(
                            if (selected) R.color.Text_Complimentary else R.color.Text_Secondary
                        ),
                        fontSize = 14.dp.dpToSp(),
                        fontWeight = FontWeight.Normal,
                        textAlign = TextAlign.End,
                    )
                }
                // This header gets 12 dp of padding above and below, spacing it from the booking
                // row and from the first schedule row.
                Text(
                    text = stringResource(R.string.charging_2dot),
                    modifier = Modifier.padding(vertical = 12.dp),
                    color = colorResource(if (selected) R.color.Text_Complimentary else R.color.Text_Secondary),
                    fontSize = 14.dp.dpToSp(),
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.End,
                )
                // Rows appear in the list's own order, and none are sorted or merged. An empty
                // schedules list leaves the charging header with nothing under it. Each schedule
                // must have startAt, finishAt and powerRate set, because each is read with !!. A
                // null value throws a NullPointerException during composition and breaks the whole
                // screen, not just this row.
                rate.schedules.forEach { schedule ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 2.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        //time_space

                        Text(
                            text = stringResource(
                                R.string.time_space,
                                convertMinutesToTime(schedule.startAt!!),
                                convertMinutesToTime(schedule.finishAt!!)
                            ),
                            modifier = Modifier,
                            color = colorResource(
                                if (selected) R.color.Text_Complimentary else R.color.Text_Secondary
                            ),
                            fontSize = 14.dp.dpToSp(),
                            fontWeight = FontWeight.Normal,
                            textAlign = TextAlign.Start,
                        )

                        // This works like the booking row's spacer: it pushes the price to the
                        // right edge while the time span stays on the left.
                        Spacer(
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxWidth()
                        )

                        // A whole-valued power rate is shown without a fraction, so 12.0 becomes
                        // "12". Any other value keeps its decimal digits, so 12.5 stays "12.5".
                        // Either way the text fills the kvt_price string's placeholder.
                        Text(
                            text = stringResource(
                                R.string.kvt_price,
                                if (schedule.powerRate!!.isWholeNumber()) {
                                    // toInt drops the fraction, which loses nothing here because
                                    // this branch runs only when isWholeNumber reports a whole
                                    // value.
                                    schedule.powerRate!!.toInt().toString()
                                } else {
                                    // Non-whole values use Kotlin's default Double text, so 7.25
                                    // is shown as "7.25" with no rounding or fixed decimal count.
                                    schedule.powerRate.toString()
                                }
                            ),
                            modifier = Modifier,
                            color = colorResource(
                                if (selected) R.color.Text_Complimentary else R.color.Text_Secondary
                            ),
                            fontSize = 14.dp.dpToSp(),
                            fontWeight = FontWeight.Normal,
                            textAlign = TextAlign.End,
                        )
                    }
                }
            }
        }
    }
}
