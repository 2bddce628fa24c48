/*
 * Two composables draw the screen shown while a charging session is being stopped: one for an
 * OCPISession and one for a Session. Both follow the same path. They tint the system bars, then
 * fill the screen with a column whose inner column scrolls with the caller's ScrollState. That
 * inner column shows a looping Lottie progress animation, a title and a description, then a
 * bordered card of label/value rows separated by dividing lines, and finally a card specific to
 * the session type. The caller owns the ScrollState, so the scroll position is kept as long as the
 * caller keeps that state.
 */
package com.cyrilix.view

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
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
import com.cyrilix.view.charging.MmSsFormated
import com.google.accompanist.systemuicontroller.rememberSystemUiController

/**
 * Builds each value by appending a space and a unit string to the field's toString(). duration is
 * force-unwrapped with !!, so a null duration throws NullPointerException during composition.
 */
@Composable
internal fun screenStoppingOCPI(data: OCPISession,state:ScrollState) {
    val systemUiController = rememberSystemUiController()
    // This call is in the composable body, so the bar colour is set again on every recomposition,
    // not only the first.
    systemUiController.setSystemBarsColor(colorResource(id = R.color.Fill_Complimentary))
    Column(
        modifier = Modifier
            .background(colorResource(id = R.color.white)).fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // weight(1f) gives this column the height the outer column has left. Because
        // verticalScroll comes before padding, the 16dp side and bottom padding scrolls together
        // with the content.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .weight(1f)
                .verticalScroll(state)
                .padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            //Progress
            val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.load_gray))
            // rememberLottieComposition loads the raw animation asynchronously. iterations =
            // Int.MAX_VALUE keeps the animation looping for as long as the screen is shown.
            LottieAnimation(
                composition,
                modifier = Modifier
                    .padding(top = 48.dp, bottom = 34.dp)
                    .size(136.dp),
                iterations = Int.MAX_VALUE
            )

            // Title
            textTitle(stringResource(id = R.string.stopping_the_charging_session))

            // Description
            textBody(
                stringResource(id = R.string.stopping_the_charging_session_may_take_about_one_minute_connector_unlocks_automatically),
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(top = 12.dp, bottom = 12.dp)
            )

            // The modifier order matters. The border is drawn around the width-filling box first,
            // and the 2dp padding after it places the rows inside the rounded 20dp outline.
            Column(
                modifier = Modifier
                    .padding(top = 16.dp, bottom = 16.dp)
                    .fillMaxWidth()
                    .border(
                        1.dp,
                        colorResource(id = R.color.contour),
                        shape = RoundedCornerShape(20.dp)
                    )
                    .padding(top = 2.dp, bottom = 2.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // For example, an amount of 12.5 gives "12.5 " followed by the energy unit label.
                itemProperty(
                    stringResource(id = R.string.charged),
                    data.amount.toString() + " " + stringResource(R.string.kvt_j_text)
                )
                dividingLine()
                itemProperty(
                    stringResource(id = R.string.current_power),
                    data.currentPower.toString() + " " + stringResource(id = R.string.kvt_input)
                )
                dividingLine()
                itemProperty(
                    stringResource(id = R.string.current_value),
                    data.price.toString() + " " + stringResource(R.string.currency)
                )
                dividingLine()
                // Only this row depends on a non-null duration. MmSsFormated turns that duration
                // into the displayed time text.
                itemProperty(
                    stringResource(id = R.string.time_session),
                    MmSsFormated(data.duration!!)
                )
            }

            // The connector details for the OCPI session sit in their own bordered card below the
            // figures.
            borderCard {
                itemConnectorOCPI(data)
            }
            Spacer(modifier = Modifier
                .weight(1f)
                .fillMaxSize())
        }
    }
}

/**
 * Differs from the OCPI variant in three ways. It uses the Fill_Primary background, passes values
 * as format arguments to string resources instead of concatenating them, and reads duration
 * directly as a non-null value.
 */
@Composable
internal fun screenStopping(data: Session, state:ScrollState) {
    val systemUiController = rememberSystemUiController()
    systemUiController.setSystemBarsColor(colorResource(id = R.color.Fill_Complimentary))
    Column(
        modifier = Modifier
            .background(colorResource(id = R.color.Fill_Primary))
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .weight(1f)
                .verticalScroll(state)
                .padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            //Progress
            val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.load_gray))
            LottieAnimation(
                composition,
                modifier = Modifier
                    .padding(top = 48.dp, bottom = 34.dp)
                    .size(136.dp),
                iterations = Int.MAX_VALUE
            )

            // Title
            textTitle(stringResource(id = R.string.stopping_the_charging_session))

            // Description
            textBody(
                stringResource(id = R.string.stopping_the_charging_session_may_take_about_one_minute_connector_unlocks_automatically),
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(top = 12.dp, bottom = 12.dp)
            )

            Column(
                modifier = Modifier
                    .padding(top = 16.dp, bottom = 16.dp)
                    .fillMaxWidth()
                    .border(
                        1.dp,
                        colorResource(id = R.color.contour),
                        shape = RoundedCornerShape(20.dp)
                    )
                    .padding(top = 2.dp, bottom = 2.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                // The battery row appears only for a non-null, non-zero percentage. Its divider
                // sits inside the same branch, so hiding the row leaves no extra line. Since null
                // is already excluded here, the ?: "" fallback never applies.
                if (data.batteryPercentage != null && data.batteryPercentage != 0) {
                    itemProperty(
                        stringResource(id = R.string.battery_charge), stringResource(
                            id = R.string.percent_now, (data.batteryPercentage ?: ""),
                        )
                    )

                    dividingLine()
                }


                // The amount and price go in as format arguments to the kvt_j and monthly_price
                // resources, which set where the number sits in the localized text.
                itemProperty(
                    stringResource(id = R.string.charged),
                    stringResource(id = R.string.kvt_j, data.amount)
                )
                dividingLine()
                itemProperty(
                    stringResource(id = R.string.current),
                    stringResource(id = R.string.monthly_price, data.price)
                )
                dividingLine()
                // Splits duration, in seconds, with integer division. For example, 3725 gives
                // 3725/3600 = 1 hour, 3725/60 % 60 = 62 % 60 = 2 minutes, and 3725 % 60 = 5
                // seconds. A zero hour or minute part becomes an empty string, but the separating
                // spaces stay. So 65 seconds gives an empty hour part, then " " + mm(1) + " " +
                // ss(5). The seconds part is always shown, even when it is 0.
                itemProperty(
                    stringResource(id = R.string.time_session),
                    "${
                        if (data.duration / 3600 > 0) stringResource(
                            R.string.hh,
                            data.duration / 3600
                        ) else ""
                    } ${
                        if (data.duration / 60 % 60 > 0) stringResource(
                            R.string.mm,
                            data.duration / 60 % 60
                        ) else ""
                    } ${stringResource(R.string.ss, data.duration % 60)}"
                )

            }

            // Session-specific information is shown in its own card below the bordered figures.
            cardInfoChargingSession(data)
            Spacer(modifier = Modifier
                .weight(1f)
                .fillMaxSize())
        }

    }
}
