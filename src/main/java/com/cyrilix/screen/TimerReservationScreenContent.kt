/*
 * Composable callback that renders a centered column of reservation details, all read from the
 * activity's current reservation and its isOCPI flag. The flag chooses the field behind the
 * address, connector label and time lines, while the connector row and the session line read the
 * same fields in both modes. Text on several lines is built through the activity's own formatting
 * methods.
 */
package com.cyrilix.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import com.cyrilix.R
import com.cyrilix.superapp.view.dpToSp
import java.text.SimpleDateFormat
import java.util.Date

class TimerReservationScreenContent(
    private val activity: TimerReservationOCPIActivity
)  : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Non-OCPI reservations take the address from the connector and OCPI ones from the
            // location; either falls back to the localized unknown text when the reservation or
            // field is absent.
            Text(
                text = if (!activity.isOCPI.value) {
                    activity.stateAppReservation.value?.connector?.stationAddress
                        ?: activity.getString(R.string.is_unknown)
                } else {
                    activity.stateAppReservation.value?.location?.address
                        ?: activity.getString(R.string.is_unknown)
                },
                color = colorResource(R.color.Text_Primary),
                fontSize = 17.dp.dpToSp(),
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center
            )

            // Connector row with the icon, the type and a power badge, all vertically centered.
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The icon is loaded asynchronously from the connector's icon value and tinted
                // with the accent color.
                Icon(
                    painter = rememberAsyncImagePainter(activity.stateAppReservation.value?.connector?.icon),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(start = 16.dp, top = 16.dp, end = 8.dp, bottom = 8.dp)
                        .size(32.dp),
                    tint = colorResource(R.color.Icon_AccentBlue)
                )
                Text(
                    text = activity.stateAppReservation.value?.connector?.type ?: "",
                    color = colorResource(R.color.Text_Primary),
                    fontSize = 15.dp.dpToSp(),
                    fontWeight = FontWeight.Bold
                )
                // A missing power value is passed as an empty string. The modifier order gives the
                // outer padding as a margin, then clips and fills the rounded badge, and the last
                // padding sits inside the fill.
                Text(
                    text = activity.KVT((activity.stateAppReservation.value?.connector?.power ?: "").toString()),
                    modifier = Modifier
                        .padding(start = 8.dp, end = 16.dp)
                        .clip(shape = RoundedCornerShape(18.dp))
                        .background(colorResource(R.color.Fill_Tertiary))
                        .padding(start = 8.dp, end = 8.dp),
                    color = colorResource(R.color.Text_Complimentary),
                    fontSize = 14.dp.dpToSp()
                )
            }
            // OCPI mode identifies the connector by its id, the other mode by its name.
            Text(
                text = activity.ID_CONNECTOR_INT(
                        if (!activity.isOCPI.value) {
                            activity.stateAppReservation.value?.connector?.name.toString()
                        } else {
                            activity.stateAppReservation.value?.connector?.id.toString()
                        }
                ),
                color = colorResource(R.color.Text_Primary),
                fontSize = 14.dp.dpToSp()
            )
            // When no session id exists, "---" is shown in its place.
            Text(
                text = activity.CHARGING_SESSION(
                        (activity.stateAppReservation.value?.sessionId ?: "---").toString()
                ),
                color = colorResource(R.color.Text_Primary),
                fontSize = 14.dp.dpToSp()
            )
            // OCPI mode shows the reservation expiry and the other mode the start time, formatted
            // with a pattern from resources. Seconds are multiplied by 1000 to get the
            // milliseconds that Date expects, so 1,700,000,000 becomes 1,700,000,000,000; a
            // missing value becomes 0, the epoch.
            Text(
                text = activity.START_SESSION_NOW(
                    SimpleDateFormat(activity.getString(R.string.dd_mm_yyyy_hh_mm))
                        .format(
                            // timestamps are in seconds
                            Date((if (activity.isOCPI.value) {activity.stateAppReservation.value?.reservationExpiresAt ?: 0L } else  {activity.stateAppReservation.value?.startAt ?: 0L}) * 1000)
                        )
                ),
                color = colorResource(R.color.Text_Primary),
                fontSize = 14.dp.dpToSp(),
            )
        }
    }


}
