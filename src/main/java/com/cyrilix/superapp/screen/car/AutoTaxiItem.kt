/*
 * Renders one car entry of a list as a Compose layout built from a single ListTaxi record. Callers
 * invoke an instance like a composable function, and it reads the record's fields straight into
 * Text, Icon and image composables. The top row pairs a text column (name, fleet, plate, VIN,
 * shift dates) with a cover image. The bottom row holds battery and fuel readings and a demo
 * badge. The activity is used only to fetch date pattern strings, and null fields fall back to
 * empty text, a dash, or a hidden element.
 */
package com.cyrilix.superapp.screen.car

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.cyrilix.R
import com.cyrilix.coreviewmodel.data.ListTaxi
import com.cyrilix.superapp.view.NetworkImage
import com.cyrilix.superapp.view.dpToSp

import java.text.SimpleDateFormat

/**
 * Both fields are read-only; each invoke call reads the record afresh, so a recomposition shows
 * whatever values the record holds at that moment.
 */
internal class AutoTaxiItem(private val taxi: ListTaxi, private val activity: AutoActivity) {

    /**
     * Declaring invoke as an operator lets callers write item() inside a composable scope, which
     * it needs because it calls stringResource, colorResource and painterResource.
     */
    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier.padding(horizontal = 0.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The text column, spacer and image box share the row by weights 10, 1 and 9, so the
            // column takes 10 of the 20 shares, half of the row's width.
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Column(
                    modifier = Modifier.weight(10f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The three name parts fill the format arguments of name_car_auto, and a null
                    // part becomes an empty string, so the formatted name still appears with a
                    // blank in that place.
                    Text(
                        modifier = Modifier.padding(start = 16.dp, bottom = 6.dp),
                        text = stringResource(
                            R.string.name_car_auto,
                            taxi.brand_name ?: "",
                            taxi.model_name ?: "",
                            taxi.modification_name ?: ""
                        ),
                        fontSize = dpToSp(dp = 15.dp),
                        color = colorResource(id = R.color.text)
                    )
                    // Unlike the other text fields, a missing fleet name shows a dash rather than
                    // an empty string.
                    Text(
                        modifier = Modifier.padding(start = 16.dp, bottom = 6.dp),
                        text = stringResource(R.string.park_item, taxi.fleetName ?: "-"),
                        fontSize = dpToSp(dp = 14.dp),
                        color = colorResource(id = R.color.grey)
                    )
                    // A monospaced regular face is built here and shared by the plate and VIN
                    // texts below, both of which also set FontWeight.Normal.
                    val mustangBold = FontFamily(
                        Font(R.font.roboto_mono_regular)
                    )
                    Text(
                        modifier = Modifier.padding(start = 16.dp, bottom = 6.dp),
                        text = taxi.numberplate ?: "",
                        fontSize = dpToSp(dp = 13.dp),
                        color = colorResource(id = R.color.grey),
                        fontWeight = FontWeight.Normal,
                        fontFamily = mustangBold
                    )
                    Text(
                        modifier = Modifier.padding(start = 16.dp, bottom = 6.dp),
                        text = stringResource(R.string.vin_item, taxi.vin ?: ""),
                        fontSize = dpToSp(dp = 13.dp),
                        color = colorResource(id = R.color.grey),
                        fontWeight = FontWeight.Normal,
                        fontFamily = mustangBold
                    )

                    // The stored value is in seconds, and SimpleDateFormat.format reads a Number
                    // as epoch milliseconds, so it is scaled by 1000 as a Long. For example,
                    // 1_700_000_000 becomes 1.7e12. The pattern comes from activity resources and
                    // uses the default locale.
                    val from =
                        SimpleDateFormat(activity.resources?.getString(R.string.dd)).format((taxi.shift_predict_start_date.toLong() * 1000L))
                    // The end date uses the same seconds-to-milliseconds conversion but its own
                    // pattern resource, and from_to joins the two results.
                    val to =
                        SimpleDateFormat(activity.resources?.getString(R.string.dd_mmmm_yyyy)).format(
                            (taxi.shift_predict_end_date.toLong() * 1000L)
                        )
                    Text(
                        modifier = Modifier.padding(start = 16.dp, bottom = 10.dp),
                        text = stringResource(R.string.from_to, from, to),
                        fontSize = dpToSp(dp = 14.dp),
                        color = colorResource(id = R.color.grey)
                    )
                }
                // The weight-1 spacer leaves a gap of one share between the text column and the
                // image box.
                Spacer(modifier = Modifier.weight(1f))
                // sizeIn keeps the box between 180 and 200dp wide and 60 to 120dp tall, the weight
                // gives it 9 shares, and the trailing padding shrinks the space left for the
                // image.
                Box(
                    modifier = Modifier
                        .sizeIn(minWidth = 180.dp, minHeight = 60.dp, maxWidth = 200.dp, maxHeight = 120.dp)
                        .weight(9f)
                        .padding(start = 6.dp, top = 16.dp, end = 16.dp, bottom = 6.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Without a cover or URL the box stays empty but still takes its size, so the
                    // text column does not widen.
                    taxi.cover?.url?.let {
                        NetworkImage(url = it)
                    }
                }
            }

            // The second row spans the full item under the top row, with 16dp side insets.
            Row(
                modifier = Modifier.padding(start = 16.dp, end = 16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The battery group appears only when a battery value exists; the charging icon is
                // chosen only when charging is exactly true, so null counts as not charging.
                if (taxi.battery != null) {
                    Icon(
                        modifier = Modifier
                            .padding(end = 6.dp)
                            .size(20.dp),
                        painter = painterResource(id = if (taxi.charging == true) R.drawable.ic_car_charging else R.drawable.ic_car_battery),
                        contentDescription = "",
                        tint = colorResource(id = R.color.root)
                    )
                    Text(
                        modifier = Modifier.padding(end = 16.dp),
                        text = stringResource(R.string.amount_filter, "${taxi.battery?.toInt() ?: 0}"),
                        fontSize = dpToSp(dp = 20.dp),
                        color = colorResource(id = R.color.root),
                        fontWeight = FontWeight.Bold
                    )
                }
                // The fuel group is checked independently of battery, so both, either or neither
                // may appear, each with its own icon and colour.
                if (taxi.fuel != null) {
                    Icon(
                        modifier = Modifier
                            .padding(end = 6.dp)
                            .size(20.dp),
                        painter = painterResource(id = R.drawable.ic_fuel),
                        contentDescription = "",
                        tint = colorResource(id = R.color.fuel)
                    )
                    Text(
                        modifier = Modifier.padding(end = 16.dp),
                        text = stringResource(R.string.amount_filter, "${taxi.fuel?.toInt() ?: 0}"),
                        fontSize = dpToSp(dp = 20.dp),
                        color = colorResource(id = R.color.fuel),
                        fontWeight = FontWeight.Bold
                    )
                }

                // This weighted spacer takes the leftover width, pushing the demo badge to the
                // right end of the row.
                Spacer(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()
                )
                // The badge shows only when demo is exactly true; null or false hides it.
                if (taxi.demo == true) {
                    // Modifier order matters here: the top padding lies outside the pill, clip
                    // then background paint the circular-ended shape, and the final padding sits
                    // inside it around the text.
                    Text(
                        modifier = Modifier
                            .padding(top = 2.dp)
                            .clip(CircleShape)
                            .background(colorResource(id = R.color.demonstration))
                            .padding(start = 12.dp, end = 12.dp, bottom = 2.dp),
                        text = stringResource(R.string.demonstration),
                        color = colorResource(id = R.color.white),
                        fontSize = dpToSp(dp = 11.dp),
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }
}
