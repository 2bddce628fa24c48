/*
 * Two composables draw a lost-connection screen for a charging session: one takes an OCPISession
 * and the other takes a Session. Each tints the system bars, then builds one scrolling column. The
 * column holds a tinted header with the logo and four warning texts, then a card of session
 * figures, then a band that runs behind a connector or session card, and last an end-session
 * button. Neither screen keeps state of its own, because the caller supplies both the ScrollState
 * and the click action. The two differ in their cards, formatting and outer background.
 */
package com.cyrilix.view.charging

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.cyrilix.R
import com.cyrilix.coreviewmodel.data.charging.connector.OCPISession
import com.cyrilix.coreviewmodel.data.charging.connector.Session
import com.cyrilix.superapp.view.dpToSp
import com.cyrilix.view.ButtonColor
import com.cyrilix.view.borderCard
import com.cyrilix.view.cardInfoChargingSession
import com.cyrilix.view.dividingLine
import com.cyrilix.view.itemConnectorOCPI
import com.cyrilix.view.itemProperty
import com.cyrilix.view.witheCard
import com.google.accompanist.systemuicontroller.rememberSystemUiController

/**
 * Draws the OCPI variant from a read-only OCPISession. The system bars are tinted with
 * bg_lost_connection, the same colour as the header, so the header appears to run up under the
 * status bar. Because the tint is set during composition, it is applied again on every
 * recomposition.
 */
@Composable
fun screenChargingDisconnectOCPI(data: OCPISession, state: ScrollState, button: () -> Unit){
    // ----------------------------------------------- color top bar ----------------------------------------------
    rememberSystemUiController().setSystemBarsColor(
        color = colorResource(id = R.color.bg_lost_connection)
    )
    // Outer container in white. fillMaxSize comes before verticalScroll, so the viewport fills the
    // screen while the content scrolls inside it, and the caller's state records the offset.
    Column (
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(state)
            .background(colorResource(id = R.color.white)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // ----------------------------------------------- background field ------------------------------------------
        Column (
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(id = R.color.bg_lost_connection)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // ----------------------------------------------- vertical padding top -----------------------------------------------
            Spacer(modifier = Modifier.height(16.dp))
            // ----------------------------------------------- with card -------------------------------------------
            witheCard {
                // A null contentDescription marks the logo as decorative, so accessibility
                // services skip it.
                Image(
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally),
                    // with logo app
                    painter = painterResource(id = R.drawable.ic_logo),
                    contentDescription = null
                )
            }
            // The four texts form two question-and-answer pairs. Each question is bold at 20 and
            // each answer is regular at 15, and all of them are centred with 16dp side padding.
            Text(
                // text warning
                modifier = Modifier
                    .padding(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 0.dp),
                text = stringResource(R.string.warning_what_should_i_do_if_my_electric_car_is_still_charging),
                color = colorResource(id = R.color.Text_Primary),
                textAlign = TextAlign.Center,
                fontWeight = FontWeight.Bold,
                fontSize = dpToSp(dp = 20.dp),
            )
            // The answer sits 8dp below its question, while each question sits 24dp below what
            // comes before it, which groups each pair visually.
            Text(
                modifier = Modifier
                    .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 0.dp),
                text = stringResource(R.string.warning_and_dont_take_any_action),
                textAlign = TextAlign.Center,
                color = colorResource(id = R.color.Text_Primary),
                fontSize = dpToSp(dp = 15.dp),
            )
            // This is the second question. It is styled the same as the first so the two pairs
            // read alike.
            Text(
                // text warning
                modifier = Modifier
                    .padding(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 0.dp),
                text = stringResource(R.string.warning_what_should_do_if_my_electric_car_is_not_charging),
                textAlign = TextAlign.Center,
                color = colorResource(id = R.color.Text_Primary),
                fontWeight = FontWeight.Bold,
                fontSize = dpToSp(dp = 20.dp),
            )
            // This is the only text with bottom padding. Its 16dp separates the warnings from the
            // figures card below.
            Text(
                // text warning
                modifier = Modifier
                    .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 16.dp),
                text = stringResource(R.string.remove_the_connector_and_press_the_button_below_to_end_the_charging_session),
                textAlign = TextAlign.Center,
                color = colorResource(id = R.color.Text_Primary),
                fontSize = dpToSp(dp = 15.dp),
            )
            // ----------------------------------------------- with card -------------------------------------------
            witheCard{
                // Values are inserted through string templates with no rounding or formatting.
                // Apart from the battery percent sign, only the unit suffix comes from resources,
                // so the figures show exactly as the session object holds them.
                itemProperty(title = stringResource(R.string.battery_charge), body = "${data.batteryPercent}%")
                // A divider follows every row except the last, so the card shows five rows and
                // four dividers.
                dividingLine()
                // For example, an amount of 12.5 renders as "12.5" followed by a space and the
                // kvt_j_text suffix.
                itemProperty(title = stringResource(R.string.charged), body = "${data.amount} ${stringResource(R.string.kvt_j_text)}")
                dividingLine()
                // The current power uses the kvt_input suffix, not the kvt format string used by
                // the other screen.
                itemProperty(title = stringResource(R.string.current_power), body = "${data.currentPower} ${stringResource(R.string.kvt_input)}")
                dividingLine()
                // The price is followed by the currency resource, with no rounding. A value of 3.0
                // therefore shows as "3.0".
                itemProperty(title = stringResource(R.string.current_value), body = "${data.price} ${stringResource(R.string.currency)}")
                dividingLine()
                // Duration is shown as the raw value in seconds, followed by "Sec".
                itemProperty(title = stringResource(R.string.time_session), body = "${data.duration} Sec")
            }

        }
        // Box children are stacked in declaration order. The 92dp tinted spacer is drawn first and
        // the card is drawn over it, so the upper part of the card overlaps the band, whose
        // rounded bottom corners extend the header past it. Inside the scrolled content the height
        // is unbounded, so fillMaxSize on the spacer only fills the width, and height sets the
        // 92dp.
        Box(contentAlignment = Alignment.TopStart,) {
            // ----------------------------------------------- top field for start card session ------------------------------------------
            Spacer(modifier = Modifier
                .fillMaxSize()
                .height(height = 92.dp)
                .clip(RoundedCornerShape(topStart = 0.dp, topEnd = 0.dp, bottomStart = 28.dp, bottomEnd = 28.dp))
                .background(colorResource(id = R.color.bg_lost_connection))
            )
            // ----------------------------------------------- Option Car ----------------------------------------------------
            witheCard {
                // The connector card receives the whole OCPISession instead of single fields.
                itemConnectorOCPI(data)
            }
        }
        // Arguments are positional: active colour, inactive colour, modifier, a null fourth
        // parameter and the label. The 24dp vertical padding keeps the button clear of the card
        // above it and the end of the scroll.
        ButtonColor(
            R.color.button_color,
            R.color.button_colorless,
            // button menu
            Modifier
                .padding(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 24.dp)
                .fillMaxWidth(),
            null,
            // text button menu
            stringResource(R.string.end_charging_session)
        ) {
            // The click only forwards to the caller's callback. Ending the session, and any
            // navigation, is left to whoever passed button.
            button()
        }
    }
}

/**
 * Draws the same screen for a plain Session. Its values go through format string resources instead
 * of raw templates, the figures sit in borderCard, and the lower card is cardInfoChargingSession.
 */
@Composable
fun screenChargingDisconnect(data: Session, state: ScrollState, button: () -> Unit){
    // ----------------------------------------------- color top bar ----------------------------------------------
    rememberSystemUiController().setSystemBarsColor(
        color = colorResource(id = R.color.bg_lost_connection)
    )
    // Uses Fill_Primary instead of white behind the band and the button, so this area can differ
    // in colour from the OCPI screen.
    Column (
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(state)
            .background(colorResource(id = R.color.Fill_Primary)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // ----------------------------------------------- background field ------------------------------------------
        Column (
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(id = R.color.bg_lost_connection)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // ----------------------------------------------- vertical padding top -----------------------------------------------
            Spacer(modifier = Modifier.height(16.dp))
            // ----------------------------------------------- with card -------------------------------------------
            witheCard {
                Image(
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally),
                    // with logo app
                    painter = painterResource(id = R.drawable.ic_logo),
                    contentDescription = null
                )
            }
            Text(
                // text warning
                modifier = Modifier
                    .padding(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 0.dp),
                text = stringResource(R.string.warning_what_should_i_do_if_my_electric_car_is_still_charging),
                color = colorResource(id = R.color.Text_Primary),
                textAlign = TextAlign.Center,
                fontWeight = FontWeight.Bold,
                fontSize = dpToSp(dp = 20.dp),
            )
            Text(
                modifier = Modifier
                    .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 0.dp),
                text = stringResource(R.string.warning_and_dont_take_any_action),
                textAlign = TextAlign.Center,
                color = colorResource(id = R.color.Text_Primary),
                fontSize = dpToSp(dp = 15.dp),
            )
            Text(
                // text warning
                modifier = Modifier
                    .padding(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 0.dp),
                text = stringResource(R.string.warning_what_should_do_if_my_electric_car_is_not_charging),
                textAlign = TextAlign.Center,
                color = colorResource(id = R.color.Text_Primary),
                fontWeight = FontWeight.Bold,
                fontSize = dpToSp(dp = 20.dp),
            )
            Text(
                // text warning
                modifier = Modifier
                    .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 16.dp),
                text = stringResource(R.string.remove_the_connector_and_press_the_button_below_to_end_the_charging_session),
                textAlign = TextAlign.Center,
                color = colorResource(id = R.color.Text_Primary),
                fontSize = dpToSp(dp = 15.dp),
            )
            // ----------------------------------------------- with card -------------------------------------------
            borderCard {
                // The battery row and its divider appear only when a percentage is present and
                // non-zero. If the battery is null or 0, the card starts directly with the charged
                // row, and no divider is left hanging at the top.
                if(data.batteryPercentage != null && data.batteryPercentage != 0) {
                    // The percent sign and its placement come from the percent_now format string,
                    // not from code.
                    itemProperty(title = stringResource(R.string.battery_charge), body = stringResource(R.string.percent_now, data.batteryPercentage ?: ""))
                    dividingLine()
                }
                // amount_filter decides how the amount is shown, for example how many decimals it
                // has, so any change belongs in the resource, not here.
                itemProperty(title = stringResource(R.string.charged), body = stringResource(R.string.amount_filter, data.amount))
                dividingLine()
                // The price row uses the title "current" with the money_kwt_h format, which places
                // the price inside a per-energy-unit text.
                itemProperty(title = stringResource(R.string.current), body = stringResource(R.string.money_kwt_h, data.price))
                dividingLine()
                // Duration is taken as seconds and split into hours, minutes and seconds for the
                // hh_mm_ss format string; for example, 3675 becomes "1:1:15". The format comes from
                // a string resource, so each locale can change the layout.
                itemProperty(title = stringResource(R.string.time_session), body = stringResource(R.string.hh_mm_ss, data.duration / 3600, data.duration / 60 % 60, data.duration % 60))
                // The time row is followed by a divider because current power comes after it. The
                // row order here differs from the OCPI screen.
                dividingLine()
                // This is the last row, so no divider follows it.
                itemProperty(title = stringResource(R.string.current_power), body = stringResource(R.string.kvt, data.currentPower))
            }

        }
        // The same overlap layout as the OCPI screen: the band is drawn first and the session card
        // is drawn over its lower edge.
        Box(contentAlignment = Alignment.TopStart,) {
            // ----------------------------------------------- top field for start card session ------------------------------------------
            Spacer(modifier = Modifier
                .fillMaxSize()
                .height(height = 92.dp)
                .clip(RoundedCornerShape(topStart = 0.dp, topEnd = 0.dp, bottomStart = 28.dp, bottomEnd = 28.dp))
                .background(colorResource(id = R.color.bg_lost_connection))
            )
            // ----------------------------------------------- Option Car ----------------------------------------------------
            cardInfoChargingSession(data = data)
        }
        // The button configuration matches the OCPI screen exactly, so both variants end with an
        // identical control.
        ButtonColor(
            R.color.button_color,
            R.color.button_colorless,
            // button menu
            Modifier
                .padding(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 24.dp)
                .fillMaxWidth(),
            null,
            // text button menu
            stringResource(R.string.end_charging_session)
        ) {
            // This only calls the caller's callback. Both screens leave the end-session action to
            // the code that shows them.
            button()
        }
    }
}
