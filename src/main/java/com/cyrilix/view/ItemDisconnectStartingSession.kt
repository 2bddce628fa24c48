/*
 * Two composable screens draw the same warning about a connection lost at the start of a charging
 * session. Each is a scrolling column with a red header (icon and text), a session card laid over
 * a rounded red strip, and a full-width end-session button. The OCPI variant shows an OCPISession
 * through itemConnectorOCPI wrapped in witheCard on a white page. The other shows a Session
 * through cardInfoChargingSession on a Fill_Primary page. Both recolor the system bars, and the
 * caller owns the scroll state and the button action, so neither screen keeps state of its own.
 */
package com.cyrilix.view

import androidx.compose.foundation.background
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.cyrilix.coreviewmodel.data.charging.connector.OCPISession
import com.cyrilix.coreviewmodel.data.charging.connector.Session
import com.cyrilix.superapp.view.dpToSp
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.cyrilix.R

/**
 * The caller supplies the ScrollState, so scroll position is kept and can be read or reset outside
 * this screen; button runs on each press of the end-session button and is triggered nowhere else
 * here.
 */
@Composable
fun screenStartingDisconnectOCPI(data: OCPISession,state:ScrollState,button: () ->Unit){
    // Runs on every recomposition and paints the status and navigation bars red_light, so they
    // blend with the red header drawn first in the column.
    rememberSystemUiController().setSystemBarsColor(colorResource(id = R.color.red_light))
    // The outer column scrolls the whole screen as one piece; its white background shows only
    // below the red header, around the card's lower part and behind the button.
    Column(Modifier
        .fillMaxSize()
        .verticalScroll(state)
        .background(colorResource(id = R.color.white)),
        verticalArrangement =  Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally) {
        // The red header block; everything down to the weighted spacer is drawn on red_light.
        Column(Modifier
            .fillMaxSize()
            .background(colorResource(id = R.color.red_light)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally) {
            Spacer(Modifier.height(16.dp))

            // The warning icon sits inside witheCard and is tinted Red_500. Its empty
            // contentDescription gives it no spoken label.
            witheCard {
                Icon(imageVector = ImageVector.vectorResource(id = R.drawable.icon_warring_red),
                    contentDescription = "",
                    tint = colorResource(R.color.Red_500))
            }

            // The headline size is written in dp and passed through dpToSp before being used as a
            // text size.
            Text(stringResource(id = R.string.at_the_start_of_the_charging_session_the_connection_with_the_station_was_lost),
                modifier = Modifier.padding(start = 16.dp, top = 24.dp, end = 16.dp),
                color = colorResource(id = R.color.Text_Primary),
                fontSize = dpToSp(dp = 20.dp),
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center)
            Text(stringResource(id = R.string.warning_information_about_charging_session),
                modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp),
                color = colorResource(id = R.color.Text_Primary),
                fontSize = dpToSp(dp = 15.dp),
                textAlign = TextAlign.Center)
            Text(stringResource(id = R.string.at_the_start_of_the_charging_session_the_connection_with_the_station_was_lost),
                modifier = Modifier.padding(start = 16.dp, top = 24.dp, end = 16.dp),
                color = colorResource(id = R.color.Text_Primary),
                fontSize = dpToSp(dp = 20.dp),
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center)
            // Of the header texts, only this one adds 16dp bottom padding, which sets the gap
            // before the header ends.
            Text(stringResource(id = R.string.warning_information_about_charging_session),
                modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp,bottom = 16.dp),
                color = colorResource(id = R.color.Text_Primary),
                fontSize = dpToSp(dp = 15.dp),
                textAlign = TextAlign.Center)
            // weight(1f) gives this spacer whatever height is left in the header column after the
            // icon and texts.
            Spacer(modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .fillMaxSize())
        }
        // Box stacks its children from the top-start corner. The 92dp red strip with 28dp rounded
        // bottom corners is drawn first, then the card is drawn over it. The card's top therefore
        // sits on red and its lower part on the page color, which gives the header a rounded tail
        // behind the card.
        Box(contentAlignment = Alignment.TopStart) {
            Spacer(modifier = Modifier
                .fillMaxSize()
                .height(92.dp)
                .clip(RoundedCornerShape(topStart = 0.dp, topEnd = 0.dp, bottomStart = 28.dp,bottomEnd = 28.dp))
                .background(colorResource(id = R.color.red_light))
            )
            witheCard {
                itemConnectorOCPI(data = data)
            }
        }

        // ButtonColor receives two color resource ids, a full-width modifier with 16dp side and
        // 24dp vertical padding, a null argument and the label. The trailing lambda is the press
        // handler.
        ButtonColor(R.color.button_color,
            R.color.button_colorless,
            Modifier
                .padding(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 24.dp)
                .fillMaxWidth(), null, text = stringResource(id = R.string.end_charging_session)) {
            // Forwards the press straight to the caller's action, with no check or state change
            // here.
            button()
        }
    }
}

/**
 * Same layout and contract as the OCPI screen, but it takes a plain Session and a different page
 * background and card.
 */
@Composable
fun screenStartingDisconnect(data: Session,state:ScrollState,button: () ->Unit){
    rememberSystemUiController().setSystemBarsColor(colorResource(id = R.color.red_light))
    // Fill_Primary replaces white as the page color, so the area below the header and around the
    // button uses this color instead.
    Column(Modifier
        .fillMaxSize()
        .verticalScroll(state)
        .background(colorResource(id = R.color.Fill_Primary)),
        verticalArrangement =  Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally) {
        Column(Modifier
            .fillMaxSize()
            .background(colorResource(id = R.color.red_light)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally) {
            Spacer(Modifier.height(16.dp))

            witheCard {
                Icon(imageVector = ImageVector.vectorResource(id = R.drawable.icon_warring_red),
                    contentDescription = "",
                    tint = colorResource(R.color.Red_500))
            }

            Text(stringResource(id = R.string.at_the_start_of_the_charging_session_the_connection_with_the_station_was_lost),
                modifier = Modifier.padding(start = 16.dp, top = 24.dp, end = 16.dp),
                color = colorResource(id = R.color.Text_Primary),
                fontSize = dpToSp(dp = 20.dp),
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center)
            Text(stringResource(id = R.string.warning_information_about_charging_session),
                modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp),
                color = colorResource(id = R.color.Text_Primary),
                fontSize = dpToSp(dp = 15.dp),
                textAlign = TextAlign.Center)
            Text(stringResource(id = R.string.at_the_start_of_the_charging_session_the_connection_with_the_station_was_lost),
                modifier = Modifier.padding(start = 16.dp, top = 24.dp, end = 16.dp),
                color = colorResource(id = R.color.Text_Primary),
                fontSize = dpToSp(dp = 20.dp),
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center)
            Text(stringResource(id = R.string.warning_information_about_charging_session),
                modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp,bottom = 16.dp),
                color = colorResource(id = R.color.Text_Primary),
                fontSize = dpToSp(dp = 15.dp),
                textAlign = TextAlign.Center)
            Spacer(modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .fillMaxSize())
        }
        Box(contentAlignment = Alignment.TopStart) {
            Spacer(modifier = Modifier
                .fillMaxSize()
                .height(92.dp)
                .clip(RoundedCornerShape(topStart = 0.dp, topEnd = 0.dp, bottomStart = 28.dp,bottomEnd = 28.dp))
                .background(colorResource(id = R.color.red_light))
            )
            // cardInfoChargingSession is placed straight into the Box without witheCard; it sits
            // over the red strip in the same way.
            cardInfoChargingSession(data = data)
        }

        ButtonColor(R.color.button_color,
            R.color.button_colorless,
            Modifier
                .padding(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 24.dp)
                .fillMaxWidth(), null, text = stringResource(id = R.string.end_charging_session)) {
            // As in the OCPI screen, the press only calls the caller's action.
            button()
        }
    }
}
