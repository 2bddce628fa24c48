/*
 * Two Compose screens shown while a charging session is starting, built the same way: each sets
 * the system bar color, fills the screen with a background, and places a scrollable column holding
 * a looping loading animation, a title, a centered explanation and a summary of the session.
 * screenStarting takes a Session, uses the primary fill background and shows the session with
 * cardInfoChargingSession. screenStartingOCPI takes an OCPISession, uses a white background and
 * shows it with itemConnectorOCPI inside borderCard. The caller owns the ScrollState, so the
 * scroll position lives outside these functions and is kept across recompositions.
 */
package com.cyrilix.view.charging

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.cyrilix.R
import com.cyrilix.coreviewmodel.data.charging.connector.OCPISession
import com.cyrilix.coreviewmodel.data.charging.connector.Session
import com.cyrilix.view.borderCard
import com.cyrilix.view.cardInfoChargingSession
import com.cyrilix.view.itemConnectorOCPI
import com.cyrilix.view.textBody
import com.cyrilix.view.textTitle
import com.google.accompanist.systemuicontroller.rememberSystemUiController

@Composable
fun screenStarting(data: Session,state: ScrollState) {
    // This runs directly in the composable body rather than in an effect, so the bar color is
    // applied again on every recomposition of this screen.
    rememberSystemUiController().setSystemBarsColor(color = colorResource(id = R.color.Fill_Complimentary))
    Column(
        modifier= Modifier
            .fillMaxSize()
            .background(colorResource(R.color.Fill_Primary)),
        verticalArrangement= Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally){



        // weight(1F) gives this column the height left inside the outer column, and verticalScroll
        // lets taller content scroll within it. There is no top padding here because the
        // animation's own 48dp top padding sets the gap.
        Column(
            modifier= Modifier
                .fillMaxSize()
                .weight(1F)
                .verticalScroll(state)
                .padding(
                    start = 16.dp,
                    end = 16.dp,
                    bottom = 16.dp, ),
            verticalArrangement= Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally){
            /**
             * Top part
             * */

            //Set up To loading


            val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.load_color))
            // The composition is null until the raw resource has loaded, so nothing is drawn at
            // first. Int.MAX_VALUE iterations keep the animation looping for as long as the screen
            // is shown.
            LottieAnimation(
                composition =composition,
                modifier =Modifier
                    .padding(top = 48.dp, bottom = 34.dp)
                    .size(136.dp),
                iterations = Int.MAX_VALUE
            )
            textTitle(stringResource(R.string.the_charging_session_will_start_soon))

            textBody(stringResource(R.string.starting_info),
                textAlign = TextAlign.Center,
                modifier= Modifier.padding(top = 12.dp, bottom = 12.dp))

            // This is the only place the Session passed to this screen is read.
            cardInfoChargingSession(data)


            Spacer(
                modifier = Modifier
                    .weight(1F)
                    .fillMaxSize(),
            )

        }



    }

}

@Composable
fun screenStartingOCPI(data: OCPISession,state: ScrollState) {
    // This uses the same bar color as screenStarting, but the background below is white instead of
    // the primary fill.
    rememberSystemUiController().setSystemBarsColor(color = colorResource(id = R.color.Fill_Complimentary))
    Column(
        modifier= Modifier
            .fillMaxSize()
            .background(colorResource(R.color.white)),
        verticalArrangement= Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally){



        Column(
            modifier= Modifier
                .fillMaxSize()
                .weight(1F)
                .verticalScroll(state)
                .padding(
                    start = 16.dp,
                    end = 16.dp,
                    bottom = 16.dp, ),
            verticalArrangement= Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally){
            /**
             * Top part
             * */

            //Set up To loading


            val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.load_color))
            // This is the same looping loader as in screenStarting, with identical size and
            // padding, so both screens line up visually.
            LottieAnimation(
                composition =composition,
                modifier =Modifier
                    .padding(top = 48.dp, bottom = 34.dp)
                    .size(136.dp),
                iterations = Int.MAX_VALUE
            )
            textTitle(stringResource(R.string.the_charging_session_will_start_soon))

            textBody(stringResource(R.string.starting_info),
                textAlign = TextAlign.Center,
                modifier= Modifier.padding(top = 12.dp, bottom = 12.dp))

            // borderCard supplies the framed container that cardInfoChargingSession provides in
            // the other screen, and itemConnectorOCPI draws the OCPI session details inside it.
            borderCard {
                itemConnectorOCPI(data)
            }


            Spacer(
                modifier = Modifier
                    .weight(1F)
                    .fillMaxSize(),
            )

        }



    }

}
