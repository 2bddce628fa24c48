/*
 * Builds the body of the timer reservation screen as a scrolling column: a circular countdown, a
 * card with the reservation details, and action buttons below. The countdown text comes from
 * activity.timer(timer, timerSecond), and the ring's fill comes from stateProgressBar, so the
 * caller drives progress by writing that state. The start-charging button appears only when the
 * activity's app-state reservation has a session id. The cancel button always appears and hands
 * stateClose to the close action.
 */
package com.cyrilix.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp

import com.cyrilix.R
import com.cyrilix.evolute.viewitem.CircularReservationTimer
import com.cyrilix.view.ButtonColor

@Composable
fun TimerReservationContent(
    paddingValues: PaddingValues,
    stateProgressBar: MutableState<Float>,
    activity: TimerReservationOCPIActivity,
    timer: Long,
    timerSecond: String,
    stateClose: MutableState<Boolean>
) {

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = colorResource(R.color.Fill_Primary))
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Reading stateProgressBar.value here makes this recompose whenever the caller updates the
        // progress.
        CircularReservationTimer(
            time = activity.timer(timer, timerSecond),
            dataUsage = stateProgressBar.value
        )

        Card(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 20.dp),
            shape = RoundedCornerShape(5.dp),
            backgroundColor = colorResource(id = R.color.Fill_Complimentary),
            elevation = 0.dp
        ) {
            // TimerReservationScreenContent(activity) returns a composable lambda, and the
            // trailing () runs it inside the card. The start and close actions below follow the
            // same pattern.
            TimerReservationScreenContent(activity)()
        }

        Spacer(Modifier
            .weight(1f)
            .fillMaxWidth())
        // The condition is false when either the reservation or its session id is null, and then
        // the start button is left out.
        if (activity.stateAppReservation.value?.sessionId != null) {
            ButtonColor(
                buttonColor = R.color.Fill_Tertiary,
                text = activity.getString(R.string.start_charging_session),
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 4.dp)
                    .fillMaxWidth(),
                textColor = R.color.Text_Complimentary,
                icon = R.drawable.ic_power,
                onClick = {
                    TimerReservationScreenStartAction(activity)()
                },
            )
        }
        // Closing is left to the close action, which receives stateClose rather than the activity.
        ButtonColor(
            buttonColor = R.color.Fill_Error,
            text = activity.getString(R.string.cancel_reservation),
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 4.dp)
                .fillMaxWidth(),
            textColor = R.color.Text_Complimentary,
            onClick = {
                TimerReservationScreenCloseAction(stateClose)()
            },
        )

        Spacer(Modifier.size(16.dp))

    }
}
