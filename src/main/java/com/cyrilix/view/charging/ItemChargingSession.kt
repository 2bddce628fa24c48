/*
 * Draws the screens shown while a charging session is running: ScreenChargingOCPI takes an
 * OCPISession, and screenCharging takes a Session. Each screen is one scrolling column. It holds a
 * progress area, a title, a warning when two or more end conditions are set, one removable row for
 * each end limit that is set, a card of live session figures, station details and the action
 * buttons. The limit rows report back through two callbacks: openFilter receives a TypeFilter
 * holding the current limit so it can be edited, and delFilter receives a TypeFilter whose data is
 * -1 together with the result of alertFiltersOCPI or alertFilters. Neither screen keeps its own
 * state, so every recomposition reads the passed data again.
 */
package com.cyrilix.view.charging

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.cyrilix.R
import com.cyrilix.coreviewmodel.data.charging.connector.OCPISession
import com.cyrilix.coreviewmodel.data.charging.connector.Session
import com.cyrilix.superapp.view.dpToSp
import com.cyrilix.view.ButtonColor
import com.cyrilix.view.borderCard
import com.cyrilix.view.borderItemButton
import com.cyrilix.view.cardInfoChargingSession
import com.cyrilix.view.determinateProgress
import com.cyrilix.view.determinateProgressOCPI
import com.cyrilix.view.dividingLine
import com.cyrilix.view.itemConnectorOCPI
import com.cyrilix.view.itemProperty
import com.cyrilix.view.textTitle
import com.cyrilix.view.charging.data.TypeFilter
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Renders an OCPISession using the caller's ScrollState. The end button calls button with no
 * arguments, and this screen shows no setup button. It dereferences data.connector with !!, so the
 * data must carry a connector.
 */
@Composable
fun ScreenChargingOCPI(
    data: OCPISession,
    state: ScrollState,
    button: () -> Unit,
    openFilter: (TypeFilter) -> Unit,
    delFilter: (TypeFilter, Boolean) -> Unit,
    openSettingFilter: () -> Unit,
) {
    // The controller is remembered across recompositions, but the setSystemBarsColor call below
    // runs on every recomposition of this screen.
    val systemUiController = rememberSystemUiController()

    // This is a plain local, not remembered state, so it is false again each time this function
    // body runs. The station card below emits the connector row only while it is still false, then
    // sets it to true.
    var drawnOnce = false

// Set the color of the system bars
    systemUiController.setSystemBarsColor(colorResource(id = R.color.Fill_Complimentary))

    // The outer column fills the screen with a white background. It has a single child column,
    // which holds all the content including the end button.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(id = R.color.white)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // weight(1f) gives this column the outer column's height. verticalScroll(state) ties its
        // scroll position to the caller's ScrollState, so the caller owns that position.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .weight(1f)
                .verticalScroll(state)
                .padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {

            // The looping animation is shown when the connector type equals "Type 2" exactly, with
            // case and spacing as written, or when the battery percentage is unknown. Otherwise
            // the determinate progress is shown. For example, type "CCS" with batteryPercent 45
            // shows progress for "45". If connector is null, the !! throws a NullPointerException.
            if (data.connector!!.type == "Type 2" || data.batteryPercent == null) {
                // rememberLottieComposition loads the raw resource asynchronously, and the
                // composition stays null until loading finishes. Until then LottieAnimation draws
                // nothing, but the 136.dp box still takes its space.
                val composition by rememberLottieComposition(
                    LottieCompositionSpec.RawRes(
                        R.raw.load_color,
                    ),
                )

                LottieAnimation(
                    composition,
                    modifier = Modifier
                        .padding(top = 48.dp, bottom = 34.dp)
                        .size(136.dp),
                    iterations = LottieConstants.IterateForever,
                )
            } else{
                // This branch runs only when the type is not "Type 2" and batteryPercent is
                // non-null, so toString never produces "null" here.
                determinateProgressOCPI(battery = data.batteryPercent.toString())

            }
            textTitle(stringResource(id = R.string.charging_underway))

            // The warning is shown when at least two limits are set, because the session then
            // stops at whichever limit is reached first.
            if (alertFiltersOCPI(data)) {
                Text(
                    text = stringResource(R.string.you_have_selected_more_than_one_condition_to_end_the_session_so_it_will_end_when_any_one_them_reached),
                    modifier = Modifier
                        .padding(top = 8.dp, bottom = 8.dp)
                        .clip(
                            RoundedCornerShape(20.dp),
                        )
                        .background(
                            colorResource(id = R.color.red_light),
                        )
                        .padding(16.dp),
                    color = colorResource(
                        id = R.color.Text_Primary,
                    ),
                    fontSize = 15.dp.dpToSp(),
                    textAlign = TextAlign.Center,
                )
            }

            // This row appears only when a battery target is set. Tapping it opens the editor with
            // the current target and with min set to the current battery percentage, or 0f if that
            // is unknown. Cancelling sends data = -1 together with the alert flag as computed
            // before the removal. For example, with battery and energy limits both set, the flag
            // is true even though only one limit will remain.
            data.limitBatteryPercent?.let {
                borderItemButton(
                    name = stringResource(
                        R.string.end_session_charging_percent,
                        data.limitBatteryPercent.toString(),
                    ),
                    click = {
                        openFilter.invoke(
                            TypeFilter.BatteryChargePercentage(
                                data = data.limitBatteryPercent,
                                min = data.batteryPercent?.toFloat() ?: 0f,
                            ),
                        )
                    },
                    cancel = {
                        delFilter.invoke(
                            TypeFilter.BatteryChargePercentage(data = -1, min = data.batteryPercent?.toFloat() ?: 0f),
                            alertFiltersOCPI(data),
                        )
                    },
                )
            }
            // Shown only when an energy limit exists. It follows the same click and cancel pattern
            // as the battery row, but ChargeKWh takes no minimum.
            data.limitEnergy?.let {
                borderItemButton(
                    name = stringResource(
                        R.string.end_session_l_wh,
                        data.limitEnergy.toString(),
                    ),
                    click = {
                        openFilter.invoke(
                            TypeFilter.ChargeKWh(
                                data = data.limitEnergy,
                            ),
                        )
                    },
                    cancel = {
                        delFilter.invoke(
                            TypeFilter.ChargeKWh(data = -1),
                            alertFiltersOCPI(data),
                        )
                    },
                )
            }
            // limitFinishAt is treated as epoch seconds and multiplied by 1000 to get
            // milliseconds. Doing that multiplication in Long keeps a 10-digit value such as
            // 1700000000 from overflowing 32-bit arithmetic. SimpleDateFormat built from only a
            // pattern uses the device's default locale and time zone, so the same value shows
            // different HH:mm text in different zones.
            data.limitFinishAt?.let {
                borderItemButton(
                    name = stringResource(
                        R.string.end_session_time_at,
                        SimpleDateFormat("HH:mm").format(Date(data.limitFinishAt!!.toLong() * 1000)),
                    ),
                    click = {
                        openFilter.invoke(
                            TypeFilter.ChargeTime(
                                data = data.limitFinishAt,
                            ),
                        )
                    },
                    cancel = {
                        delFilter.invoke(
                            TypeFilter.ChargeTime(data = -1),
                            alertFiltersOCPI(data),
                        )
                    },
                )
            }
            // Shown only when a cost limit is set. It sends SessionCost with the limit on click,
            // and with -1 on cancel.
            data.limitAmount?.let {
                borderItemButton(
                    name = stringResource(
                        R.string.end_session_amount,
                        data.limitAmount.toString(),
                    ),
                    click = {
                        openFilter.invoke(
                            TypeFilter.SessionCost(
                                data = data.limitAmount,
                            ),
                        )
                    },
                    cancel = {
                        delFilter.invoke(
                            TypeFilter.SessionCost(data = -1),
                            alertFiltersOCPI(data),
                        )
                    },
                )
            }

            // The live figures are rendered with plain string templates, with the unit string
            // appended after a space. The duration goes through MmSsFormated, and the !! on
            // data.duration throws if the duration is null.
            borderCard(
                items = {
                    itemProperty(
                        stringResource(R.string.charged),
                        "${data.amount} ${stringResource(R.string.kvt_j_text)}",
                    )
                    dividingLine()
                    itemProperty(
                        stringResource(
                            id = R.string.current_power
                        ),
                        "${data.currentPower} ${stringResource(id = R.string.kvt_input)}",
                    )
                    dividingLine()
                    itemProperty(
                        title = stringResource(id = R.string.current_value),
                        body = "${data.price} ${stringResource(id = R.string.currency)}",
                    )
                    dividingLine()
                    itemProperty(
                        title = stringResource(id = R.string.time_session),
                        body = MmSsFormated(data.duration!!.toLong()),
                    )
                },
            )

            // Charging station information
            borderCard(
                items = {
                    if (!drawnOnce){
                        // The card's only content is the connector block, and it is emitted only
                        // while drawnOnce is false.
                        itemConnectorOCPI(data = data)
                        drawnOnce = true
                    }

                },
            )


            // This spacer sits between the cards and the end button, and its weight requests any
            // height left over in the column.
            Spacer(modifier = Modifier
                .weight(1f)
                .fillMaxSize())

            // This button is filled with the button colour and has no icon. It forwards the click
            // unchanged to the caller's button callback.
            ButtonColor(
                buttonColor = R.color.button_color,
                textColor = R.color.button_colorless,
                modifier = Modifier
                    .padding(
                        top = 24.dp,
                    )
                    .fillMaxWidth(),
                icon = null,
                text = stringResource(id = R.string.end_charging_session),
                onClick = button,
            )
        }
    }
}

/**
 * Counts how many of the four OCPI limits are non-null: battery percent, finish time, amount and
 * energy. It returns true only when the count is two or more. For example, battery plus energy
 * gives 2, which returns true, while a single limit returns false. limitTime is not counted here
 * because this function only reads OCPISession.
 */
fun alertFiltersOCPI(data: OCPISession): Boolean {
    var flag = 0
    if (data.limitBatteryPercent != null) flag += 1
    if (data.limitFinishAt != null) flag += 1
    if (data.limitAmount != null) flag += 1
    if (data.limitEnergy != null) flag += 1
    return flag > 1
}

/**
 * Minutes are secs / 60 and are not wrapped into hours, while seconds are secs % 60. Both are
 * zero-padded to two digits and joined by " : ", with a trailing space. For example, 3725 gives
 * "62 : 05 " and 7 gives "00 : 07 ".
 */
fun MmSsFormated(secs: Long): String {
    return "${(secs / 60).toString().padStart(2, '0')} : ${(secs % 60).toString().padStart(2, '0')} "
}

/**
 * Renders a Session. Unlike the OCPI screen, it adds a setup button that calls openSettingFilter.
 * It also passes a computed Boolean to button when the session is ended.
 */
@Composable
fun screenCharging(
    data: Session,
    state: ScrollState,
    button: (Boolean) -> Unit,
    openFilter: (TypeFilter) -> Unit,
    delFilter: (TypeFilter, Boolean) -> Unit,
    openSettingFilter: () -> Unit,
) {
    val systemUiController = rememberSystemUiController()

// Set the color of the system bars
    systemUiController.setSystemBarsColor(colorResource(id = R.color.Fill_Complimentary))

    // The outer column uses the Fill_Primary background, whereas the OCPI screen uses white. As
    // there, the single child column below holds all the content.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(id = R.color.Fill_Primary)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .weight(1f)
                .verticalScroll(state)
                .padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {

            // Only the connector type chooses between the two views here. A missing battery
            // percentage does not switch to the animation; it becomes 0 in the progress view
            // instead.
            if (data.connector.type == "Type 2") {
                val composition by rememberLottieComposition(
                    LottieCompositionSpec.RawRes(
                        R.raw.load_color,
                    ),
                )

                LottieAnimation(
                    composition,
                    modifier = Modifier
                        .padding(top = 48.dp, bottom = 34.dp)
                        .size(136.dp),
                    iterations = LottieConstants.IterateForever,
                )
            } else {
                // determinateProgress receives a numeric battery value, defaulting to 0, together
                // with the estimated finish time. The OCPI screen's variant takes a string
                // instead.
                determinateProgress(
                    battery = data.batteryPercentage ?: 0,
                    estimatedAt = data.estimatedFinishAt,
                )
            }

            textTitle(stringResource(id = R.string.charging_underway))

            // alertFilters counts five limits, including limitTime, so two set limits of any kind
            // show this warning.
            if (alertFilters(data)) {
                Text(
                    text = stringResource(R.string.you_have_selected_more_than_one_condition_to_end_the_session_so_it_will_end_when_any_one_them_reached),
                    modifier = Modifier
                        .padding(top = 8.dp, bottom = 8.dp)
                        .clip(
                            RoundedCornerShape(20.dp),
                        )
                        .background(
                            colorResource(id = R.color.red_light),
                        )
                        .padding(16.dp),
                    color = colorResource(
                        id = R.color.Text_Primary,
                    ),
                    fontSize = 15.dp.dpToSp(),
                    textAlign = TextAlign.Center,
                )
            }

            // Same pattern as the OCPI battery row, except that min reads batteryPercentage from
            // Session and falls back to 0f when it is null.
            data.limitBatteryPercent?.let {
                borderItemButton(
                    name = stringResource(
                        R.string.end_session_charging_percent,
                        data.limitBatteryPercent.toString(),
                    ),
                    click = {
                        openFilter.invoke(
                            TypeFilter.BatteryChargePercentage(
                                data = data.limitBatteryPercent,
                                min = data.batteryPercentage?.toFloat() ?: 0f,
                            ),
                        )
                    },
                    cancel = {
                        delFilter.invoke(
                            TypeFilter.BatteryChargePercentage(data = -1, min = data.batteryPercentage?.toFloat() ?: 0f),
                            alertFilters(data),
                        )
                    },
                )
            }
            data.limitEnergy?.let {
                borderItemButton(
                    name = stringResource(
                        R.string.end_session_l_wh,
                        data.limitEnergy.toString(),
                    ),
                    click = {
                        openFilter.invoke(
                            TypeFilter.ChargeKWh(
                                data = data.limitEnergy,
                            ),
                        )
                    },
                    cancel = {
                        delFilter.invoke(
                            TypeFilter.ChargeKWh(data = -1),
                            alertFilters(data),
                        )
                    },
                )
            }
            data.limitFinishAt?.let {
                borderItemButton(
                    name = stringResource(
                        R.string.end_session_time_at,
                        SimpleDateFormat("HH:mm").format(Date(data.limitFinishAt!!.toLong() * 1000)),
                    ),
                    click = {
                        openFilter.invoke(
                            TypeFilter.ChargeTime(
                                data = data.limitFinishAt,
                            ),
                        )
                    },
                    cancel = {
                        delFilter.invoke(
                            TypeFilter.ChargeTime(data = -1),
                            alertFilters(data),
                        )
                    },
                )
            }
            // The stored limitTime is split by 60 into a quotient and a remainder for the
            // time_over string. For example, 135 gives 2 and 15. The editor receives the unsplit
            // value in ChargeOverTime.
            data.limitTime?.let {
                borderItemButton(
                    name = stringResource(
                        R.string.end_session_time,
                        stringResource(
                            id = R.string.time_over,
                            data.limitTime!! / 60,
                            data.limitTime!! % 60,
                        ),
                    ),
                    click = {
                        openFilter.invoke(
                            TypeFilter.ChargeOverTime(
                                data = data.limitTime,
                            ),
                        )
                    },
                    cancel = {
                        delFilter.invoke(
                            TypeFilter.ChargeOverTime(data = -1),
                            alertFilters(data),
                        )
                    },
                )
            }
            // Shown only when a cost limit is set. It passes the limit to SessionCost on click,
            // and -1 on cancel.
            data.limitAmount?.let {
                borderItemButton(
                    name = stringResource(
                        R.string.end_session_amount,
                        data.limitAmount.toString(),
                    ),
                    click = {
                        openFilter.invoke(
                            TypeFilter.SessionCost(
                                data = data.limitAmount,
                            ),
                        )
                    },
                    cancel = {
                        delFilter.invoke(
                            TypeFilter.SessionCost(data = -1),
                            alertFilters(data),
                        )
                    },
                )
            }

            // The values are placed through formatted string resources. The duration text is built
            // from hours (duration / 3600), minutes ((duration / 60) % 60) and seconds (duration %
            // 60), joined by single spaces. For example, 3725 gives 1 h, 2 m and 5 s. For 45, the
            // hour and minute parts are empty, so the text starts with two spaces before the
            // seconds.
            borderCard(
                items = {
                    itemProperty(
                        stringResource(R.string.charged),
                        stringResource(R.string.kvt_j, data.amount),
                    )
                    dividingLine()
                    itemProperty(
                        stringResource(R.string.current),
                        stringResource(R.string.monthly_price, data.price),
                    )
                    dividingLine()
                    // Hours and minutes are left empty when they are zero
                    itemProperty(
                        title = stringResource(id = R.string.time_session),
                        body = "${
                            if (data.duration / 3600 > 0) {
                                stringResource(
                                    id = R.string.hh,
                                    data.duration / 3600,
                                )
                            } else {
                                ""
                            }
                        } ${
                            if ((data.duration / 60) % 60 > 0) {
                                stringResource(
                                    id = R.string.mm,
                                    (data.duration / 60) % 60,
                                )
                            } else {
                                ""
                            }
                        } ${
                            stringResource(
                                id = R.string.ss,
                                data.duration % 60,
                            )
                        }",
                    )
                    dividingLine()
                    itemProperty(
                        title = stringResource(id = R.string.current_power),
                        body = stringResource(
                            id = R.string.kvt,
                            data.currentPower,
                        ),
                    )
                },
            )

            // Charging station information
            cardInfoChargingSession(data = data)

            // This spacer separates the station card from the two buttons, and its weight requests
            // any height left over in the column.
            Spacer(modifier = Modifier.weight(1f).fillMaxSize())

            // The setup button uses inverted colours and a settings icon, and it calls
            // openSettingFilter directly.
            ButtonColor(
                buttonColor = R.color.button_colorless,
                textColor = R.color.button_color,
                modifier = Modifier
                    .padding(
                        top = 16.dp,
                    )
                    .fillMaxWidth(),
                icon = R.drawable.ic_setting,
                text = stringResource(id = R.string.setup_session),
                onClick = openSettingFilter,
            )

            // Passes true only when all three conditions hold: the connector power parses above
            // 30, duration is over 1200, and amount parses above 10. Text that cannot be parsed
            // counts as 0f. For example, power "50", duration 1500 and amount "12.5" give true,
            // and power "22" gives false.
            ButtonColor(
                buttonColor = R.color.button_color,
                textColor = R.color.button_colorless,
                modifier = Modifier
                    .padding(
                        top = 24.dp,
                    )
                    .fillMaxWidth(),
                icon = null,
                text = stringResource(id = R.string.end_charging_session),
                onClick = {
                    button.invoke((data.connector.power.toFloatOrNull() ?: 0f) > 30f && data.duration > 1200 && (data.amount.toFloatOrNull() ?: 0f) > 10f)
                },
            )
        }
    }
}

/**
 * Counts the five Session limits that are non-null, including limitTime, and returns true once at
 * least two are set. For example, a lone limitTime gives false, while limitTime plus limitAmount
 * gives true.
 */
fun alertFilters(data: Session): Boolean {
    var flag = 0
    if (data.limitBatteryPercent != null) flag += 1
    if (data.limitTime != null) flag += 1
    if (data.limitFinishAt != null) flag += 1
    if (data.limitAmount != null) flag += 1
    if (data.limitEnergy != null) flag += 1
    return flag > 1
}
