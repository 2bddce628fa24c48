/*
 * Two composable screens summarize a finished charging session, one for an OCPISession and one for
 * a Session. Each tints the system bars and fills the screen with a column. Inside it, an inner
 * column takes the remaining weight and scrolls with the caller's ScrollState, showing a
 * completion animation, a title, a bordered card of session figures, a further card and an OK
 * button that invokes the supplied callback. The two screens differ in background color, in how
 * battery charge, amount, price and duration are formatted, and in whether a missing battery value
 * gets a placeholder row.
 */
package com.cyrilix.view

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.cyrilix.R
import com.cyrilix.coreviewmodel.data.charging.connector.OCPISession
import com.cyrilix.coreviewmodel.data.charging.connector.Session
import com.cyrilix.view.charging.MmSsFormated
import com.google.accompanist.systemuicontroller.rememberSystemUiController

@Composable
fun screenCompletedOCPI(data: OCPISession, state: ScrollState, button: () -> Unit) {
    // The bar color is set directly in the composition body rather than in an effect, so it is
    // reapplied every time this function recomposes.
    val systemUiController = rememberSystemUiController()
    systemUiController.setSystemBarsColor(colorResource(R.color.Fill_Complimentary))
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.white)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Weight 1f lets this column take whatever height the outer column has left. The scroll
        // modifier comes before padding, so the padding scrolls along with the content.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .weight(1f)
                .verticalScroll(state)
                .padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The composition is read from the remembered result's value, which is null until the
            // raw resource has loaded; LottieAnimation accepts that null.
            LottieAnimation(
                modifier = Modifier
                    .padding(top = 48.dp, bottom = 34.dp)
                    .size(136.dp),
                composition = rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.completed)).value
            )
            textTitle(text = stringResource(id = R.string.the_charging_session_is_over))
            borderCard {
                // A null value or exactly 0.0 shows "--". Otherwise 85.0 becomes "85.0", then
                // "85%", while 85.5 stays "85.5%".
                if (data.batteryPercent != null && data.batteryPercent != 0.0) {
                    // Drops the trailing ".0" of the decimal percentage
                    itemProperty(
                        stringResource(id = R.string.battery_charge),
                        data.batteryPercent.toString().removeSuffix(".0") + "%"
                    )

                } else
                    itemProperty(stringResource(id = R.string.battery_charge), "--")
                dividingLine()
                // Amount and price are inserted with their own string form and followed by a unit
                // or currency text taken from resources, so any rounding depends on those values'
                // types.
                itemProperty(
                    stringResource(id = R.string.charged),
                    "${data.amount} ${stringResource(id = R.string.kvt_j_text)}"
                )
                dividingLine()
                itemProperty(
                    stringResource(id = R.string.cost_money),
                    "${data.price} ${stringResource(id = R.string.currency)}"
                )
                dividingLine()
                // Duration is asserted non-null here, so a null duration throws
                // NullPointerException while the screen is being composed.
                itemProperty(
                    stringResource(id = R.string.time_session),
                    MmSsFormated(data.duration!!)
                )
            }
            borderCard {
                itemConnectorOCPI(data = data)
            }
            Spacer(modifier = Modifier
                .weight(1f)
                .fillMaxSize())
            ButtonColor(
                buttonColor = R.color.successfully_button,
                textColor = R.color.button_colorless,
                modifier = Modifier
                    .padding(top = 24.dp)
                    .fillMaxWidth(),
                text = stringResource(id = R.string.ok),
                onClick = button
            )
        }
    }
}

/**
 * Same layout as screenCompletedOCPI, but for a Session, on the Fill_Primary background, with
 * formatted string resources for every figure.
 */
@Composable
fun screenCompleted(data: Session, state: ScrollState, button: () -> Unit) {
    val systemUiController = rememberSystemUiController()
    systemUiController.setSystemBarsColor(colorResource(R.color.Fill_Complimentary))
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.Fill_Primary)),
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
            LottieAnimation(
                modifier = Modifier
                    .padding(top = 48.dp, bottom = 34.dp)
                    .size(136.dp),
                composition = rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.completed)).value
            )
            textTitle(text = stringResource(id = R.string.the_charging_session_is_over))
            borderCard {
                // The battery row and its divider are emitted only for a non-null, non-zero
                // percentage. Otherwise the card simply starts with the charged row, unlike the
                // OCPI screen, which shows "--".
                data.batteryPercentage?.let {
                    if (it != 0) {
                        itemProperty(
                            stringResource(id = R.string.battery_charge),
                            stringResource(id = R.string.percent_now, data.batteryPercentage ?: "")
                        )
                        dividingLine()
                    }
                }
                // The amount is passed as a format argument to the resource string, so the
                // resource decides units and precision.
                itemProperty(
                    stringResource(id = R.string.charged),
                    stringResource(id = R.string.kvt_j, data.amount)
                )
                dividingLine()
                itemProperty(
                    stringResource(id = R.string.current),
                    stringResource(id = R.string.monthly_price, data.price)
                )
                // Duration is split with integer division. For 3725, hh gets 3725/3600 = 1, mm
                // gets 3725/60 % 60 = 2 and ss gets 3725 % 60 = 5. For 45, hours and minutes are
                // empty but their separating spaces remain, so the text starts with two spaces.
                // Seconds are always shown.
                dividingLine()
                // Hours and minutes are shown only when non-zero
                itemProperty(
                    stringResource(id = R.string.time_session),
                    "${if (data.duration / 3600 > 0) stringResource(
                        id = R.string.hh,
                        data.duration / 3600
                    ) else ""} ${if (data.duration / 60 % 60 > 0) stringResource(
                        id = R.string.mm,
                        data.duration / 60 % 60
                    ) else ""} ${stringResource(id = R.string.ss, data.duration % 60)}"
                )
            }
            // Unlike the OCPI screen, this second card is a single call that receives the whole
            // Session.
            cardInfoChargingSession(data = data)
            Spacer(modifier = Modifier
                .weight(1f)
                .fillMaxSize())
            // Styled the same as the OCPI screen's button. The click is passed straight to the
            // caller's callback.
            ButtonColor(
                buttonColor = R.color.successfully_button,
                textColor = R.color.button_colorless,
                modifier = Modifier
                    .padding(top = 24.dp)
                    .fillMaxWidth(),
                text = stringResource(id = R.string.ok),
                onClick = button
            )
        }
    }
}
