/*
 * Draws one Compose card for a single charging-session history entry. The header shows the
 * address, the connector icon and type, and a status element at the end of the row. Below the
 * header, renderProperties adds divider-separated title/value rows through itemProperties. A
 * session counts as running when ended is null, and that one check decides both the header badge
 * and which time rows appear. Timestamps are taken as epoch seconds and multiplied by 1000 before
 * SimpleDateFormat formats them as milliseconds. convertSecondsToTimeString is a separate
 * formatter that turns a second count into minutes and seconds.
 */
package com.cyrilix.view.charging

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import com.cyrilix.R
import com.cyrilix.coreviewmodel.data.charging.connector.SessionsHistory
import com.cyrilix.superapp.view.dpToSp
import java.text.SimpleDateFormat

/**
 * Renders the whole card for one session; context is needed only to launch the receipt link from
 * the tap handler.
 */
@Composable
fun itemHistorySession(data: SessionsHistory, context: Context) {
    Card(
        modifier = androidx.compose.ui.Modifier
            .padding(horizontal = 16.dp, vertical = 6.dp),
        shape = RoundedCornerShape(20.dp),
        backgroundColor = colorResource(R.color.white)
    ) {
        Column(modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()) {
            Text(
                text = data.address ?: "-",
                modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp),
                fontSize = 17.dp.dpToSp(),
                fontWeight = FontWeight.Bold,
                color = colorResource(id = R.color.Text_Primary)
            )

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Coil loads the connector icon asynchronously from data.connector.icon and tints
                // it with the primary text color, so the icon is drawn as a single-color mask.
                Image(
                    painter = rememberAsyncImagePainter(data.connector.icon),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(
                            start = 16.dp,
                            top = 8.dp,
                            end = 16.dp,
                            bottom = 8.dp
                        )
                        .size(32.dp),
                    colorFilter = ColorFilter.tint(colorResource(R.color.Text_Primary))
                )
                // weight(1f) lets the connector type take all leftover width, which pushes the
                // badge or receipt label to the right edge of the row.
                Text(
                    text = data.connector.type ?: "-",
                    modifier = Modifier.weight(1f),
                    fontSize = 15.dp.dpToSp(),
                    fontWeight = FontWeight.Bold,
                    color = colorResource(id = R.color.Text_Primary)
                )
                Log.d("sdsdsdsd", "${data.invoiceLink}")
                // A null end time marks a session still in progress, so a white "active" pill on
                // the root color is shown instead of a receipt.
                if (data.ended == null) {
                    Text(
                        text = stringResource(id = R.string.active),
                        modifier = Modifier
                            .padding(end = 16.dp)
                            .clip(RoundedCornerShape(18.dp))
                            .background(colorResource(id = R.color.root))
                            .padding(
                                start = 8.dp,
                                end = 8.dp
                            ),
                        fontSize = 14.dp.dpToSp(),
                        color = colorResource(id = R.color.white)
                    )
                } else {
                    // For a finished session the receipt label appears only when an invoice link
                    // exists; with a null or empty link the row ends after the connector type.
                    if (!data.invoiceLink.isNullOrEmpty()) {
                        Text(
                            text = stringResource(id = R.string.receipt),
                            modifier = Modifier
                                .padding(end = 16.dp)
                                .clip(RoundedCornerShape(18.dp))
                                .padding(
                                    start = 8.dp,
                                    end = 8.dp
                                )
                                .pointerInput(Unit) {
                                    // On a tap, a Custom Tab is built and the invoice link is
                                    // parsed into a Uri and opened with the card's context.
                                    detectTapGestures(
                                        onTap = {

                                            val builder = CustomTabsIntent.Builder()
                                            val customTabsIntent: CustomTabsIntent =
                                                builder.build()
                                            builder.setColorScheme(
                                                CustomTabsIntent.COLOR_SCHEME_LIGHT
                                            )
                                            customTabsIntent.launchUrl(
                                                context,
                                                Uri.parse(data.invoiceLink)
                                            )
                                        },

                                        )
                                },
                            fontSize = 14.dp.dpToSp(),
                            color = colorResource(id = R.color.root)
                        )
                    }

                }

            }

            // The property rows are emitted into the same Column, so they stack directly under the
            // header row.
            renderProperties(data)


        }
    }
}

/**
 * Emits one property row preceded by a 1dp divider; the title takes the remaining width and the
 * value stays at the right, with top alignment keeping wrapped lines level.
 */
@Composable
fun itemProperties(title: String, body: String) {
    Spacer(
        modifier = androidx.compose.ui.Modifier
            .fillMaxWidth()
            .height(1.dp)
            .background(colorResource(id = R.color.contour))
    )
    Row(
        modifier = androidx.compose.ui.Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalAlignment = Alignment.Top
    ){
        Text(
            text = title,
            modifier = androidx.compose.ui.Modifier
                .weight(1f)
                .padding(horizontal = 16.dp, vertical = 8.dp),
            fontSize = 13.dp.dpToSp(),
            color = colorResource(id = R.color.Text_Primary)
        )
        Text(
            text = body,
            modifier = androidx.compose.ui.Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            fontSize = 13.dp.dpToSp(),
            color = colorResource(id = R.color.Text_Primary)
        )
    }
}

@Composable
fun renderProperties(item: SessionsHistory) {

    // started is multiplied by 1000 because the format call reads a number as milliseconds; for
    // example 1_700_000_000 becomes 1_700_000_000_000. The pattern comes from the data string
    // resource.
    itemProperties(
        stringResource(id = R.string.start_session),
        SimpleDateFormat(stringResource(id = R.string.data)).format(item.started * 1000)
    )

    if (item.ended == null) {
        // Integer division splits the duration into parts: 3725 gives 3725/3600 = 1 hour,
        // (3725/60)%60 = 62%60 = 2 minutes and 3725%60 = 5 seconds. Hours and minutes are left out
        // when they are zero, but their separating spaces remain, so 45 seconds renders with two
        // leading spaces. Seconds are always shown.
        itemProperties(
            stringResource(id = R.string.current_duration),
            "${if (item.duration / 3600 > 0) stringResource(
                id = R.string.hh,
                item.duration / 3600
            ) else ""} ${if ((item.duration / 60) % 60 > 0) stringResource(
                id = R.string.mm,
                (item.duration / 60) % 60
            ) else ""} ${stringResource(id = R.string.ss, item.duration % 60)}"
        )
    } else {
        // This branch is reached only when ended was non-null; the elvis fallback to started keeps
        // the expression non-null before it is multiplied to milliseconds.
        itemProperties(
            stringResource(id = R.string.end_session),
            SimpleDateFormat(stringResource(id = R.string.data)).format(
                (item.ended ?: item.started) * 1000
            )
        )
        // Uses the same hour, minute and second split as the running-session row, labelled as the
        // final duration.
        itemProperties(
            stringResource(id = R.string.duration),
            "${if (item.duration / 3600 > 0) stringResource(
                id = R.string.hh,
                item.duration / 3600
            ) else ""} ${if ((item.duration / 60) % 60 > 0) stringResource(
                id = R.string.mm,
                (item.duration / 60) % 60
            ) else ""} ${stringResource(id = R.string.ss, item.duration % 60)}"
        )
    }
    // A missing connector name leaves the value column empty rather than showing a dash.
    itemProperties(
        stringResource(id = R.string.id_connector),
        "${item.connector.name ?: ""}"
    )
    // A null amount is passed to the kilowatt-hour format string as an empty string, so the unit
    // text still appears.
    itemProperties(
        stringResource(id = R.string.charged),
        stringResource(
            id = R.string.kvt_j,
            item.amount ?: ""
        )
    )
    // The session price is passed straight into the monthly_price format string.
    itemProperties(
        stringResource(id = R.string.current),
        stringResource(id = R.string.monthly_price, item.price)
    )

}

/**
 * Minutes are not wrapped at 60, so 3725 seconds gives 62 minutes and 5 seconds and formats as
 * "62:05". Each part is zero-padded to at least two digits.
 */
fun convertSecondsToTimeString(seconds: Long): String {
    val minutes = seconds / 60
    val remainingSeconds = seconds % 60

    return String.format("%02d:%02d", minutes, remainingSeconds)
}
