/*
 * Two composables draw the screen shown once a charging session has stopped and the cable can be
 * unplugged: one takes an OCPISession, the other a Session. Both tint the system bars to the
 * header colour and build one scrolling column. The column holds a coloured header with a title
 * card and a card of session figures, then a connector or session info card overlapping a rounded
 * band, then a full-width button. Scrolling is driven by the caller's ScrollState, and the button
 * only calls the caller's lambda.
 */
package com.cyrilix.view.charging

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.coreviewmodel.data.charging.connector.OCPISession
import com.cyrilix.coreviewmodel.data.charging.connector.Session
import com.cyrilix.view.ButtonColor
import com.cyrilix.view.borderCard
import com.cyrilix.view.cardInfoChargingSession
import com.cyrilix.view.dividingLine
import com.cyrilix.view.itemConnectorOCPI
import com.cyrilix.view.itemProperty
import com.cyrilix.view.witheCard
import com.google.accompanist.systemuicontroller.rememberSystemUiController

/**
 * Stopped-session screen for an OCPI session; the figures are shown with toString, so they carry
 * no units or formatting.
 */
@Composable
fun screenStoppingDisconnectOCPI(
    data: OCPISession,
    state: ScrollState,
    button:()->Unit
    ) {
    val systemUiController = rememberSystemUiController()
    // This sets the status and navigation bar colour to bg_lost_connection, the header colour, so
    // the bars blend into the header. It runs on each recomposition because it is called directly
    // in the composable body.
    systemUiController.setSystemBarsColor(colorResource(R.color.bg_lost_connection))
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(state)
            .background(color = (colorResource(R.color.white))),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ){
        // The header column fills the width with bg_lost_connection, so the cards inside sit on
        // the coloured band.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(color = colorResource(R.color.bg_lost_connection)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(Modifier.height(16.dp))
            witheCard()
            {
                // The title text is a literal here, not a string resource, so it does not follow
                // the app's locale resources.
                cardTitleWithIcon(
                    icon = R.drawable.blitz_color_24,
                    text = "Вы можете отсоеденить кабель зарядки",
                    icon2 = 0
                )
            }
            // The four rows are split by dividingLine calls between them, so no divider follows
            // the last row.
            witheCard {
                itemProperty(
                    title = stringResource(R.string.battery_charge),
                    body = data.batteryPercent.toString()
                )
                dividingLine()
                itemProperty(
                    title = stringResource(R.string.charged),
                    body = data.amount.toString()
                )
                dividingLine()
                itemProperty(
                    title =stringResource(R.string.current_value),
                    body = data.price.toString()
                )
                dividingLine()
                itemProperty(
                    title = stringResource(R.string.time_session),
                    body = data.duration.toString()
                )
            }
        }
        // Box stacks its children in order, so the Spacer is drawn first and the card is drawn
        // over it. The card's top part then lies on a 92 dp coloured band with rounded bottom
        // corners, which carries the header colour down behind the card.
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.TopStart
        ){
            // fillMaxSize is followed by height(92.dp), so the band fills the width but is fixed
            // at 92 dp tall. The clip must come before the background for the rounded corners to
            // show.
            Spacer(
                modifier = Modifier
                    .fillMaxSize()
                    .height(92.dp)
                    .clip(
                        shape = RoundedCornerShape(
                            bottomEnd = 28.dp,
                            bottomStart = 28.dp
                        )
                    )
                    .background(color = colorResource(R.color.bg_lost_connection)))
            witheCard{
                itemConnectorOCPI(data)
            }
        }
        // The button does not end the session itself; it only forwards the click to the caller's
        // `button` lambda.
        ButtonColor(
            buttonColor = R.color.button_color,
            textColor = R.color.button_colorless,
            modifier = Modifier
                .padding(
                    start = 16.dp,
                    end = 16.dp,
                    bottom = 24.dp,
                    top = 24.dp
                )
                .fillMaxWidth(),
            text = stringResource(R.string.end_charging_session),
            onClick = button
        )
    }
}

/**
 * Same layout for a Session, but the figures are formatted through string resources, there is a
 * current-power row, and the page background is Fill_Primary instead of white.
 */
@Composable
fun screenStoppingDisconnect(
    data: Session,
    state: ScrollState,
    button:()->Unit
    ) {
    val systemUiController = rememberSystemUiController()
    systemUiController.setSystemBarsColor(colorResource(R.color.bg_lost_connection))
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(state)
            .background(color = (colorResource(R.color.Fill_Primary))),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ){
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(color = colorResource(R.color.bg_lost_connection)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(Modifier.height(16.dp))
            witheCard()
            {
                cardTitleWithIcon(
                    icon = R.drawable.blitz_color_24,
                    text = "Вы можете отсоеденить кабель зарядки"
                )
            }
            borderCard {
                // The battery row and its divider appear only for a non-null, non-zero percentage.
                // For example, null or 0 skips both, while 45 gives a percent_now row with 45.
                if (data.batteryPercentage!=null) {
                    if ((data.batteryPercentage ?: 0)!=0) {
                        itemProperty(
                            title = stringResource(R.string.battery_charge),
                            body = stringResource(
                                R.string.percent_now,
                                data.batteryPercentage ?: ""
                            )
                        )
                        dividingLine()
                    }
                }
                // From here every row is always shown, with amount, price and power passed as
                // format arguments to their resources.
                itemProperty(
                    title = stringResource(R.string.charged),
                    body = stringResource(R.string.amount_filter, data.amount)
                )
                dividingLine()
                itemProperty(
                    title =stringResource(R.string.current),
                    body = stringResource(R.string.money_kwt_h, data.price)
                )
                dividingLine()
                // Duration is taken as a count of seconds and split with integer maths. For
                // example, 3725 gives 3725/3600 = 1 hour, 3725/60%60 = 2 minutes and 3725%60 = 5
                // seconds, which go into hh_mm_ss.
                itemProperty(
                    title = stringResource(R.string.time_session),
                    body = String.format(stringResource(R.string.hh_mm_ss,data.duration/3600,data.duration/60%60,data.duration%60))
                )
                dividingLine()
                itemProperty(
                    title = stringResource(R.string.current_power),
                    body = stringResource(R.string.kvt, data.currentPower)
                )
            }
        }
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.TopStart
        ){
            Spacer(
                modifier = Modifier
                    .fillMaxSize()
                    .height(92.dp)
                    .clip(
                        shape = RoundedCornerShape(
                            bottomEnd = 28.dp,
                            bottomStart = 28.dp
                        )
                    )
                    .background(color = colorResource(R.color.bg_lost_connection)))
            // The whole session is handed to cardInfoChargingSession, which is drawn over the
            // rounded band the same way the OCPI connector card is.
            cardInfoChargingSession(data)
        }
        ButtonColor(
            buttonColor = R.color.button_color,
            textColor = R.color.button_colorless,
            modifier = Modifier
                .padding(
                    start = 16.dp,
                    end = 16.dp,
                    bottom = 24.dp,
                    top = 24.dp
                )
                .fillMaxWidth(),
            text = stringResource(R.string.end_charging_session),
            onClick = button
        )
    }
}
