/*
 * Renders the scrollable body of the timer reservation screen from state held by
 * TimerReservationActivity and by the caller. The countdown reads the shared progress state. The
 * delayed-start notice, the start button's visibility and the reservation card read
 * activity.stateReservation. The cancel button only sets stateClose to true, and whoever observes
 * that state handles the close.
 */
package com.cyrilix.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp

import com.cyrilix.R
import com.cyrilix.evolute.viewitem.CircularReservationTimer
import com.cyrilix.superapp.view.dpToSp
import com.cyrilix.view.ButtonColor

import java.text.SimpleDateFormat

/**
 * The two state holders are owned by the caller. This class reads stateProgressBar and only ever
 * writes true into stateClose. timer and timerSecond are handed unchanged to activity.timer.
 */
internal class TimerReservationScreenBody(
    private val stateProgressBar: MutableState<Float>,
    private val activity: TimerReservationActivity,
    private val timer: Long,
    private val timerSecond: String,
    private val stateClose: MutableState<Boolean>,
) {
    /**
     * Body of the timer reservation screen: countdown, delayed start notice,
     * reservation card and the action buttons.
     */
    @Composable
    operator fun invoke(it: PaddingValues) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(R.color.Fill_Primary))
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The label text comes from activity.timer with the stored timer values, and the
            // progress value comes straight from stateProgressBar.
            CircularReservationTimer(
                time = activity.timer(timer, timerSecond),
                dataUsage = stateProgressBar.value
            )
            // The comparison with true makes a null reservation, or a null delayedStart, count as
            // not delayed, so the notice is skipped.
            if (activity.stateReservation.value?.delayedStart == true) {
                // startAt is in seconds and is scaled to milliseconds for SimpleDateFormat, which
                // uses the device's default time zone. For example, startAt 3600 becomes 3600000
                // ms, which shows as 01:00 in UTC. A missing startAt falls back to 0.
                Text(
                    text = stringResource(
                        R.string.delayed_start_session,
                        SimpleDateFormat("HH:mm").format(
                            (activity.stateReservation.value?.startAt ?: 0L) * 1000L
                        )
                    ),
                    modifier = Modifier.padding(20.dp),
                    color = colorResource(R.color.Text_AccentPrimary),
                    fontSize = dpToSp(22.dp),
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center
                )
                val text = buildAnnotatedString {
                    // The string annotation wraps both appended parts and stays open until pop().
                    // It carries an empty value and adds no styling of its own.
                    pushStringAnnotation("red", "")
                    // Only the warning prefix gets this semibold primary-colour span.
                    withStyle(
                        SpanStyle(
                            color = colorResource(R.color.Text_Primary),
                            fontWeight = FontWeight.SemiBold
                        )
                    ) {
                        append(activity.getString(R.string.warning))
                    }
                    // This part is appended outside withStyle, so it takes the plain style of the
                    // Text below.
                    append(stringResource(R.string.insert_connector_advance))
                    pop()
                }
                // The TextStyle gives colour, size and centring to the parts that have no span of
                // their own.
                Text(
                    text = text,
                    modifier = Modifier.padding(horizontal = 24.dp),
                    style = TextStyle(
                        color = colorResource(R.color.Text_Primary),
                        fontSize = dpToSp(14.dp),
                        textAlign = TextAlign.Center
                    )
                )
            }
            Card(
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 20.dp),
                shape = RoundedCornerShape(10.dp),
                backgroundColor = colorResource(R.color.Fill_Complimentary),
                elevation = 0.dp
            ) {
                // The card body is drawn by the activity's ReservationInfo composable.
                activity.ReservationInfo()
            }
            Spacer(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
            )
            // The start button is hidden only for a known reservation without a charging session
            if (activity.stateReservation.value?.chargingSessionId != 0) {
                // A null reservation also passes the check, since null is not 0. The click hands
                // off to activity.startChargingSession.
                ButtonColor(
                    R.color.Fill_Tertiary,
                    R.color.Text_Complimentary,
                    Modifier
                        .padding(horizontal = 16.dp, vertical = 4.dp)
                        .fillMaxWidth(),
                    R.drawable.ic_power,
                    activity.getString(R.string.start_charging_session),
                    onClick = { activity.startChargingSession() }
                )
            }
            // The click handler is remembered with stateClose as key, so the same lambda is reused
            // across recompositions until a different state object is passed in.
            ButtonColor(
                R.color.Fill_Error,
                R.color.Text_Complimentary,
                Modifier
                    .padding(horizontal = 16.dp, vertical = 4.dp)
                    .fillMaxWidth(),
                null,
                activity.getString(R.string.cancel_reservation),
                onClick = remember(stateClose) { { stateClose.value = true } }
            )
            // Leaves fixed space below the last button at the end of the scrolled content.
            Spacer(modifier = Modifier.size(16.dp))
        }
    }
}
