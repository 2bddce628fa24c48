/*
 * Renders the reservation summary card: location name, address and station name, then two rows
 * pairing a label with a right-aligned value for the connector and the session start time. Each
 * text reads activity.stateReservation.value when the composable runs. Any missing field, or a
 * null reservation, falls back to the is_unknown string.
 */
package com.cyrilix.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.superapp.view.dpToSp
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Implements a composable function type, so an instance can be passed wherever composable content
 * is expected. Invoking it draws the card from the activity's current state.
 */
internal class TimerReservationContentBody(
    private val activity: TimerReservationActivity
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            // Location name and address resolve their fallback through the activity rather than
            // stringResource, but both yield the same is_unknown text.
            Text(
                text = activity.stateReservation.value?.locationName
                    ?: activity.getString(R.string.is_unknown),
                color = colorResource(R.color.Text_AccentPrimary),
                fontSize = 18.dp.dpToSp(),
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Start
            )

            Text(
                text = activity.stateReservation.value?.address
                    ?: activity.getString(R.string.is_unknown),
                color = colorResource(R.color.Text_Tertiary),
                fontSize = 12.dp.dpToSp(),
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Start
            )

            Text(
                text = activity.stateReservation.value?.stationName
                    ?: stringResource(R.string.is_unknown),
                modifier = Modifier.padding(top = 4.dp),
                color = colorResource(R.color.Text_Primary),
                fontSize = 16.dp.dpToSp(),
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Start
            )

            Spacer(modifier = Modifier.size(16.dp))

            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Text(
                    text = stringResource(R.string.connector),
                    color = colorResource(R.color.Text_Primary),
                    fontSize = 14.dp.dpToSp()
                )
                // The weighted spacer takes all leftover row width, so the following value text
                // sits against the row's right edge.
                Spacer(modifier = Modifier.weight(1f).fillMaxHeight())
                // With no connector name (null or empty), only the connector type is shown, or
                // is_unknown when the type is also null. Otherwise the type_name format combines
                // type and name, so for type "CCS" and name "A" the string receives "CCS" and "A"
                // as its two arguments.
                Text(
                    text = if (activity.stateReservation.value?.connector?.name.isNullOrEmpty())
                        activity.stateReservation.value?.connector?.type?.toString()
                            ?: stringResource(R.string.is_unknown)
                    else stringResource(
                        R.string.type_name,
                        activity.stateReservation.value?.connector?.type.toString(),
                        activity.stateReservation.value?.connector?.name ?: ""
                    ),
                    color = colorResource(R.color.Text_Primary),
                    fontSize = 14.dp.dpToSp()
                )
            }

            Spacer(modifier = Modifier.size(8.dp))

            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Text(
                    text = stringResource(R.string.start_session),
                    color = colorResource(R.color.Text_Primary),
                    fontSize = 14.dp.dpToSp()
                )
                Spacer(modifier = Modifier.weight(1f).fillMaxHeight())
                // startAt is treated as seconds and multiplied by 1000 for Date's milliseconds, so
                // 90 becomes 90000 ms. A null reservation or startAt formats 0 ms. The pattern
                // comes from the dd_mm_yyyy_hh_mm string resource.
                Text(
                    text = SimpleDateFormat(activity.getString(R.string.dd_mm_yyyy_hh_mm)).format(Date(activity.stateReservation.value?.startAt?.times(1000)?:0L)),
                    color = colorResource(R.color.Text_Primary),
                    fontSize = 14.dp.dpToSp()
                )
            }
        }
    }
}
