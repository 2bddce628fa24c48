/*
 * Renders one rental entry from a ListRent as a Compose layout and uses the activity only to read
 * date-pattern strings. Calling the instance builds two rows stacked in a column. The upper row
 * holds a text column with the car name, plate, VIN and date range, a spacer, and a box for the
 * cover image. The lower row shows optional battery and fuel readings, a flexible spacer and a
 * demo badge. Nullable fields either fall back to empty strings or leave their widgets out, and
 * the class keeps no mutable state, so each recomposition reads the item again.
 */
package com.cyrilix.superapp.screen.car

import androidx.compose.foundation.background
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
import com.cyrilix.coreviewmodel.data.ListRent
import com.cyrilix.superapp.view.NetworkImage
import com.cyrilix.superapp.view.dpToSp
import java.text.SimpleDateFormat

/**
 * Holds the rental to show and the activity whose resources supply the date patterns; both are
 * fixed for the life of the instance.
 */
internal class AutoRentItemContent(
    val item: ListRent,
    val activity: AutoActivity
) {

    /**
     * Because invoke is an operator, an instance is drawn by calling it like a function, for
     * example AutoRentItemContent(item, activity)(), and only from a composable context.
     */
    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier
                .padding(vertical = 16.dp),
        ) {
            Row {
                // Weights 10, 1 and 9 on this column, the spacer and the image box split the row's
                // width among them. Both dates are formatted with a new SimpleDateFormat on every
                // recomposition, so they follow the default locale and time zone. The start date
                // uses the R.string.dd pattern and the end date uses the dd_mmmm_yyyy pattern.
                Column(
                    modifier = Modifier
                        .weight(10f)
                ) {

                    // Brand, model and modification fill a three-argument template, and each null
                    // becomes an empty string, so the template always receives all three values.
                    Text(
                        text = stringResource(
                            R.string.name_car_auto,
                            item.brand_name
                                ?: "",
                            item.model_name
                                ?: "",
                            item.modification_name
                                ?: ""
                        ),
                        modifier = Modifier
                            .padding(start = 16.dp, bottom = 6.dp),
                        fontSize = dpToSp(15.dp),
                        color = colorResource(id = R.color.text)
                    )

                    // The plate uses a monospace font and shows as empty when the number is
                    // missing.
                    Text(
                        text = item.numberplate ?: "",
                        modifier = Modifier
                            .padding(start = 16.dp, bottom = 6.dp),
                        fontSize = dpToSp(13.dp),
                        color = colorResource(id = R.color.grey),
                        fontFamily = FontFamily(Font(resId = R.font.roboto_mono_regular)),
                        fontWeight = FontWeight.Normal
                    )

                    // The VIN is placed into a label template, and a null VIN still renders the
                    // label with nothing after it.
                    Text(
                        text = stringResource(
                            R.string.vin_item,
                            item.vin ?: ""
                        ),
                        modifier = Modifier
                            .padding(start = 16.dp, bottom = 6.dp),
                        fontSize = dpToSp(13.dp),
                        color = colorResource(id = R.color.grey),
                        fontFamily = FontFamily(Font(resId = R.font.roboto_mono_regular)),
                        fontWeight = FontWeight.Normal
                    )


                    // predict_start_at / predict_end_at are seconds; the formatter expects milliseconds
                    Text(
                        text = stringResource(
                            R.string.from_to,
                            SimpleDateFormat(activity.resources?.getString(R.string.dd))
                                .format(item.predict_start_at * 1000L),
                            SimpleDateFormat(activity.resources?.getString(R.string.dd_mmmm_yyyy))
                                .format(item.predict_end_at * 1000L)
                        ),
                        modifier = Modifier
                            .padding(
                                start = 16.dp,
                                bottom = 10.dp
                            ),
                        fontSize = dpToSp(14.dp),
                        color = colorResource(id = R.color.grey)
                    )

                }

                // Takes one share of the row width, keeping a gap between the text column and the
                // image.
                Spacer(modifier = Modifier.weight(1f))

                // Padding comes after sizeIn and weight, so it sits inside the box's bounds. With
                // a 180 dp wide box, the image gets 180 − 6 − 16 = 158 dp of width.
                Box(
                    modifier = Modifier
                        .sizeIn(
                            minWidth = 180.dp,
                            minHeight = 60.dp,
                            maxWidth = 200.dp,
                            maxHeight = 120.dp
                        )
                        .weight(9f)
                        .padding(
                            start = 6.dp,
                            top = 16.dp,
                            end = 16.dp,
                            bottom = 6.dp
                        )
                ) {
                    // The image is added only when the cover and its URL are both non-null;
                    // otherwise the box stays empty but still takes up its space in the row.
                    item.cover?.url?.let {
                        NetworkImage(
                            item.cover?.url ?: ""
                        )
                    }
                }

            }

            // Centring vertically lines up the 20 dp icons with the larger bold numbers beside
            // them.
            Row(
                modifier = Modifier
                    .padding(start = 16.dp, end = 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {

                // Inside apply, this refers to the battery value, and the whole icon and text pair
                // is left out when battery is null. Only a charging value of exactly true picks
                // the charging icon; false or null picks the battery icon.
                item.battery?.apply {

                    Icon(
                        modifier = Modifier
                            .padding(end = 6.dp)
                            .size(20.dp),
                        painter = if (item.charging == true) painterResource(id = R.drawable.ic_car_charging) else painterResource(
                            id = R.drawable.ic_car_battery
                        ),
                        contentDescription = "",
                        tint = colorResource(
                            id = R.color.root
                        )
                    )

                    // toInt drops any fractional part when the value is floating-point, so 87.9
                    // shows as 87 in the amount template.
                    Text(
                        text = stringResource(
                            R.string.amount_filter,
                            this.toInt().toString()
                        ),
                        modifier = Modifier
                            .padding(end = 16.dp),
                        fontSize = dpToSp(20.dp),
                        color = colorResource(id = R.color.root),
                        fontWeight = FontWeight.Bold
                    )

                }

                // Follows the same pattern as the battery block but always uses the fuel icon and
                // fuel colour, so both readings can appear side by side.
                item.fuel?.apply {

                    Icon(
                        modifier = Modifier
                            .padding(end = 6.dp)
                            .size(20.dp),
                        painter = painterResource(id = R.drawable.ic_fuel),
                        contentDescription = "",
                        tint = colorResource(id = R.color.fuel)
                    )

                    Text(
                        text = stringResource(
                            R.string.amount_filter,
                            this.toInt().toString()
                        ),
                        modifier = Modifier
                            .padding(end = 16.dp),
                        fontSize = dpToSp(20.dp),
                        color = colorResource(id = R.color.fuel),
                        fontWeight = FontWeight.Bold
                    )

                }

                // The weighted spacer fills the leftover width and pushes the demo badge to the
                // row's right end.
                Spacer(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()
                )

                // A null demo flag counts as not demo, so the badge appears only for an explicit
                // true.
                if (item.demo == true) {
                    // Modifier order matters here: the top padding sits outside the clip, so the
                    // pill starts 2 dp lower. The padding after the background sits inside it and
                    // gives the pill 12 dp horizontal insets and 2 dp at the bottom.
                    Text(
                        text = stringResource(R.string.demonstration),
                        fontSize = dpToSp(11.dp),
                        color = colorResource(id = R.color.white),
                        textAlign = TextAlign.Center,
                        modifier = Modifier
                            .padding(top = 2.dp)
                            .clip(CircleShape)
                            .background(colorResource(id = R.color.demonstration))
                            .padding(
                                start = 12.dp,
                                end = 12.dp,
                                bottom = 2.dp
                            )
                    )
                }
            }
        }
    }
}
