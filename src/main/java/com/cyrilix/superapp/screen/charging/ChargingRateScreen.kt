/*
 * Renders the charging rate screen for one ChargingInfoUiModel. It first resolves the selected
 * station, the native connector inside it and the OCPI connector from the model's location by id.
 * It then stacks an optional description, tariff pickers, an emergency notice, the barrier section
 * and photos in a scrolling column. A row with booking and start buttons is drawn over the bottom
 * of the Box, outside that scroll. One pager state and one currentPage int state are handed to
 * both tariff pickers, and the bottom row sits in a key on currentPage, so its remembered minute
 * value and power rate are rebuilt whenever that value changes.
 */
package com.cyrilix.superapp.screen.charging

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.coreviewmodel.data.charging.ChargingInfoUiModel
import com.cyrilix.superapp.adapter.RateState
import com.cyrilix.superapp.view.dpToSp
import com.cyrilix.util.isWholeNumber

// This file holds the charging rate screen. It works out the selected station, connector and
// rates, then lays out the rate pickers, notices, barrier details, photos and booking buttons.
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ChargingRateScreen(
    uiModel: ChargingInfoUiModel,
    rateState: RateState,
    onRateClick: (Int, Int) -> Unit,
    onOCPIRateClick: (Int, Int) -> Unit,
    onBookingButtonClick: () -> Unit,
    onStartSessionClick: () -> Unit,
) {
    // Kept across recompositions so the column keeps its scroll offset when uiModel or rateState
    // change.
    val scrollState = rememberScrollState()

    // Both ids come from the model and are only used as lookup keys below; a stale id simply makes
    // the matching lookup return null.
    val selectedStationId = uiModel.selectedStationId
    val selectedConnectorId = uiModel.selectedConnectorId

    // The location may be null, so every lookup below is null-safe, and a null location leaves
    // station and both connectors null.
    val read = uiModel.location

    // The native connector is searched only inside the matched station, while the OCPI connector
    // below is searched in the location-wide list with the same connector id, so either, both or
    // neither may be found.
    val station = read?.stations?.firstOrNull { it.id == selectedStationId }
    val selectedConnector = station?.connectors?.firstOrNull { it.id == selectedConnectorId }
    val selectedOCPIConnector = read?.ocpIconnectors?.firstOrNull { it.id == selectedConnectorId }

    // A null cpo id selects the native connector's flag, any cpo id selects the OCPI connector's
    // flag, and a missing connector in the chosen branch gives false; the result drives the
    // booking button's enabled state, border and text colour.
    val isReservationAllowedFlow = if(read?.cpo?.id == null) (selectedConnector?.reservationAllowed ?: false) else (selectedOCPIConnector?.reservationAllowed ?: false)



    // The page count lambda prefers the native connector's rate count and falls back to the OCPI
    // one: native with 3 rates gives 3 pages, no native connector but 2 OCPI rates gives 2,
    // neither gives 0.
    val pager = rememberPagerState(
        pageCount = { selectedConnector?.connectorRates?.size ?: selectedOCPIConnector?.connectorRates?.size ?: 0 }, initialPage = 0
    )

    // Passed to both tariff pickers and read as the key of the bottom block, so any change to it
    // recomputes the minute value and the displayed power rate.
    val currentPage = remember { mutableIntStateOf(0) }

    // The Box stacks the scrolling column and the button row; padding for the navigation bar is
    // applied first so both stay above it.
    Box(
        Modifier
            .navigationBarsPadding()
            .fillMaxSize()
            .background(colorResource(R.color.Back_Primary))
            .padding(top = 8.dp, bottom = 16.dp),
        contentAlignment = Alignment.TopCenter
    ) {

        // The 98 dp bottom padding is slightly more than the 94 dp the button row occupies (62 dp
        // buttons plus 16 dp padding on each side), leaving room for the last content to scroll
        // out from under the overlaid buttons.
        Column(modifier = Modifier
            .fillMaxSize()
            .verticalScroll(scrollState)
            .padding(bottom = 98.dp),


            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {


                    // A null or empty description skips the bordered box entirely instead of
                    // drawing an empty frame.
                    if (!read?.description.isNullOrEmpty()) {
                        Row(
                            modifier = Modifier
                                .padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 12.dp)
                                .fillMaxWidth()
                                .border(
                                    1.dp,
                                    colorResource(R.color.Line_Primary),
                                    RoundedCornerShape(16.dp)
                                )
                                .padding(start = 20.dp, top = 12.dp, end = 20.dp, bottom = 12.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The empty fallback is only there to satisfy the nullable type; the
                            // branch is reached only with a non-empty description.
                            Text(
                                text = read?.description ?: "",
                                modifier = Modifier.fillMaxSize(),
                                style = TextStyle(
                                    color = colorResource(R.color.Text_Primary),
                                    fontSize = 13.dp.dpToSp(),
                                    fontWeight = FontWeight(400),
                                    lineHeight = 18.dp.dpToSp()
                                )
                            )
                        }
                    }


                // Shown whenever the native connector has a rate list, even an empty one, and it
                // shares the pager and currentPage with the OCPI picker.
                if (selectedConnector?.connectorRates != null) {
                    TariffSelector(
                        onRateClick = onRateClick,
                        connectorRates = (selectedConnector?.connectorRates ?: emptyList()),
                        rateState = rateState,
                        pagerState = pager,
                        currentPage = currentPage
                    )
                }

                // The OCPI picker needs both a matched connector and a non-null rate list.
                if (selectedOCPIConnector != null && selectedOCPIConnector?.connectorRates != null) {
                    // The connector's position in the location's OCPI list is passed along with
                    // its rates; indexOf compares by equality, so the first equal entry's index is
                    // used.
                    TariffSelectorOCPI(
                        read?.ocpIconnectors!!.indexOf(selectedOCPIConnector),
                        onOCPIRateClick,
                        selectedOCPIConnector.connectorRates ?: emptyList(),
                        pager,
                        currentPage
                    )
                }

                     // Only an explicit true shows the notice; a null station or null flag counts
                     // as no emergency, matching the start button's colour check further down.
                     if (station?.emergencyTriggered == true) {


                         Text(
                             text = stringResource(R.string.emergency_button),
                             modifier = Modifier.padding(
                                 start = 16.dp,
                                 top = 20.dp,
                                 end = 16.dp,
                                 bottom = 20.dp
                             ),
                             color = colorResource(R.color.Text_Error),
                             textAlign = TextAlign.Center,
                             style = TextStyle(
                                 fontSize = 22.dp.dpToSp(),
                                 fontWeight = FontWeight(600),
                                 lineHeight = 28.dp.dpToSp()
                             )
                         )

                         // The image and the text each get weight 1f, so they split the row's
                         // width in two equal halves.
                         Row(
                             modifier = Modifier.padding(start = 16.dp, end = 16.dp),
                             horizontalArrangement = Arrangement.Start,
                             verticalAlignment = Alignment.Top
                         ) {


                             Image(
                                 painter = painterResource(id = R.drawable.image_charging_error),
                                 contentDescription = null,
                                 modifier = Modifier
                                     .fillMaxSize()
                                     .padding(end = 8.dp)
                                     .weight(1f)
                                     .clip(RoundedCornerShape(8.dp)),
                                 contentScale = ContentScale.Fit
                             )

                             Text(
                                 text = stringResource(R.string.emergency_info),
                                 modifier = Modifier
                                     .padding(end = 0.dp, start = 8.dp)
                                     .weight(1f),
                                 color = colorResource(R.color.Text_Primary),
                                 textAlign = TextAlign.Start,
                                 style = TextStyle(
                                     fontSize = 13.dp.dpToSp(),
                                     fontWeight = FontWeight(400)
                                 )
                             )

                         }

                     }

                    // The barrier heading, icon row and info text have no condition and appear for
                    // every station, including when no location was loaded.
                    Text(
                        text = stringResource(R.string.barrier),
                        modifier = Modifier.padding(
                            start = 16.dp,
                            top = 20.dp,
                            end = 16.dp,
                            bottom = 20.dp
                        ),
                        color = colorResource(R.color.Text_Primary),
                        textAlign = TextAlign.Center,
                        style = TextStyle(
                            fontSize = 22.dp.dpToSp(),
                            fontWeight = FontWeight(600),
                            lineHeight = 28.dp.dpToSp()
                        )
                    )

                    // Three fixed round icons are centred in a filled, rounded strip; only the
                    // middle one uses the greenConnector background, the other two use
                    // Fill_Secondary.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 16.dp, end = 16.dp)
                            .clip(RoundedCornerShape(10.dp))
                            .background(colorResource(R.color.Fill_Primary))
                            .padding(10.dp),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.Top
                    ) {

                        Icon(
                            painter = painterResource(id = R.drawable.like_location),
                            contentDescription = "",
                            modifier = Modifier
                                .padding(start = 12.dp)
                                .clip(CircleShape)
                                .background(colorResource(id = R.color.Fill_Secondary))
                                .size(28.dp)
                                .padding(4.dp),
                            tint = colorResource(R.color.Icon_Complimentary)
                        )
                        Icon(
                            painter = painterResource(id = R.drawable.barrier_location),
                            contentDescription = "",
                            modifier = Modifier
                                .padding(start = 12.dp)
                                .clip(CircleShape)
                                .background(colorResource(id = R.color.greenConnector))
                                .size(28.dp)
                                .padding(4.dp),
                            tint = colorResource(R.color.Icon_Complimentary)
                        )
                        Icon(
                            painter = painterResource(id = R.drawable.route_location),
                            contentDescription = "",
                            modifier = Modifier
                                .padding(start = 12.dp)
                                .clip(CircleShape)
                                .background(colorResource(id = R.color.Fill_Secondary))
                                .size(28.dp)
                                .padding(4.dp),
                            tint = colorResource(R.color.Icon_Complimentary)
                        )

                    }

                    Text(
                        text = stringResource(R.string.barrier_info),
                        modifier = Modifier.padding(16.dp),
                        color = colorResource(R.color.Text_Primary),
                        textAlign = TextAlign.Start,
                        style = TextStyle(
                            fontSize = 13.dp.dpToSp(), fontWeight = FontWeight(400)
                        )
                    )




                // The photo heading and gallery are skipped when the photo list is null or empty,
                // so no title appears without pictures.
                if (read?.photos?.isNotEmpty() == true) {
                    Text(
                        text = stringResource(R.string.photo_location),
                        modifier = Modifier.padding(
                            start = 16.dp,
                            top = 20.dp,
                            end = 16.dp,
                            bottom = 20.dp
                        ),
                        color = colorResource(R.color.Text_Primary),
                        textAlign = TextAlign.Center,
                        style = TextStyle(
                            fontSize = 22.dp.dpToSp(),
                            fontWeight = FontWeight(600),
                            lineHeight = 28.dp.dpToSp()
                        )
                    )

                    // Reached only after the non-empty check above, so the list handed over is
                    // present.
                    LocationPhotos(read?.photos!!)
                }

                Spacer(modifier = Modifier
                    .fillMaxSize()
                    .weight(1f))

            }

            // Everything inside is rebuilt when currentPage changes, which also discards and
            // re-runs the remembered minute lookup below.
            key(currentPage.intValue) {
                // Remembered per key, so the value is read once per page change rather than on
                // every recomposition; while the page stays the same it does not advance.
                val minutes = remember { getMinutesPassedToday() }
                // Power rate of the schedule that covers the current minute of the day
                val powerRate =
                    if (selectedConnector != null) {
                        // The native rate is looked up in connectorRatesChain by connector id,
                        // taking the pair's second element; a missing entry, null second or null
                        // schedules all fall through to "-".
                        uiModel.connectorRatesChain[selectedConnector.id]?.second?.schedules?.let { schedules ->
                            var powRate = "-"
                            // Bounds are inclusive at both ends and the loop never stops early, so
                            // the last matching schedule wins: with 0..600 and 600..1439, minute
                            // 600 takes the second schedule's rate.
                            schedules.forEach { schedule ->
                                if (schedule.startAt <= minutes && minutes <= schedule.finishAt) {
                                    // toInt drops the fraction, so a whole value such as 12.0 is
                                    // shown as 12 rather than 12.0, while 7.5 keeps its decimal
                                    // text.
                                    powRate = if (schedule.powerRate.isWholeNumber()) {
                                        schedule.powerRate.toInt().toString()
                                    } else {
                                        schedule.powerRate.toString()
                                    }
                                }
                            }
                            powRate
                        } ?: "-"
                    } else if (selectedOCPIConnector != null) {
                        // For OCPI connectors only the first rate marked selected is used; with
                        // none selected, or no rate list, the label stays "-".
                        selectedOCPIConnector.connectorRates?.firstOrNull { it.selected }?.let { rates ->
                            var powRate = "-"
                            // The same inclusive, last-match-wins scan as the native branch,
                            // applied to the selected OCPI rate's schedules.
                            rates.schedules.forEach { schedule ->
                                if (schedule.startAt!! <= minutes && minutes <= schedule.finishAt!!) {
                                    // Copied into a local so the null check and the whole-number
                                    // check work on one value.
                                    val schedulePowerRate = schedule.powerRate
                                    powRate = if (schedulePowerRate != null && schedulePowerRate.isWholeNumber()) {
                                        schedule.powerRate!!.toInt().toString()
                                    } else {
                                        schedule.powerRate.toString()
                                    }
                                }
                            }
                            powRate
                        } ?: "-"
                    } else {
                        "-"
                    }

                // Aligned to the Box's bottom centre, so this row stays fixed over the scrolling
                // column instead of moving with it.
                Row(
                    modifier = Modifier
                        .padding(16.dp)
                        .align(Alignment.BottomCenter),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {



                    // When reservation is not allowed the button is disabled, but its disabled
                    // background is the same Fill_Complimentary, so only the border and text
                    // switch to Text_Tertiary to show the state.
                    Button(
                        onClick = { onBookingButtonClick() },
                        modifier = Modifier
                            .border(
                                2.dp,
                                color = colorResource(if (isReservationAllowedFlow) R.color.Line_Primary else R.color.Text_Tertiary),
                                shape = RoundedCornerShape(10.dp)
                            )
                            .weight(1f)
                            .height(62.dp)
                            .fillMaxWidth(),
                        enabled = isReservationAllowedFlow,
                        elevation = androidx.compose.material.ButtonDefaults.elevation(
                            defaultElevation = 0.dp,
                            pressedElevation = 0.dp,
                            disabledElevation = 0.dp
                        ),
                        shape = RoundedCornerShape(corner = CornerSize(10.dp)),
                        colors = ButtonDefaults.buttonColors(
                            contentColor = colorResource(if (isReservationAllowedFlow) R.color.Text_AccentPrimary else R.color.Text_Tertiary),
                            backgroundColor = colorResource(R.color.Fill_Complimentary),
                            disabledBackgroundColor = colorResource(R.color.Fill_Complimentary)
                        ),
                        contentPadding = PaddingValues(
                            top = 0.dp,
                            start = 8.dp,
                            end = 8.dp,
                            bottom = 0.dp
                        ),
                    ) {
                        // The text colour repeats the button's content colour choice, so both
                        // switch together with isReservationAllowedFlow.
                        Text(
                            text = stringResource(R.string.booking),
                            modifier = Modifier
                                .padding(top = 0.dp, start = 4.dp, end = 4.dp, bottom = 0.dp),
                            color = colorResource(if (isReservationAllowedFlow) R.color.Text_AccentPrimary else R.color.Text_Tertiary),
                            textAlign = TextAlign.Center,
                            style = TextStyle(
                                fontSize = 16.dp.dpToSp(),
                                fontWeight = FontWeight(600),
                                lineHeight = 21.dp.dpToSp()
                            )
                        )
                    }
                    // Both buttons carry weight 1f, so after this 12 dp gap they share the
                    // remaining width equally.
                    Spacer(Modifier.size(12.dp))

                    // The disabling rules look only at the native connector: state outoforder or
                    // off, or id 0, disables it, while a null native connector makes every
                    // comparison false, so an OCPI-only selection always leaves the button
                    // enabled.
                    Button(
                        onClick = { onStartSessionClick() },
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(62.dp)
                            .weight(1f),
                        enabled = !(selectedConnector?.state == "outoforder" || selectedConnector?.state == "off" || selectedConnector?.id == 0),
                        elevation = ButtonDefaults.elevation(
                            defaultElevation = 0.dp,
                            pressedElevation = 0.dp,
                            disabledElevation = 0.dp
                        ),
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = colorResource(id = if (station?.emergencyTriggered != true) R.color.Fill_Tertiary else R.color.Fill_Error),
                            contentColor = colorResource(R.color.Text_Complimentary),
                            disabledContentColor = colorResource(R.color.Fill_Additional),
                            disabledBackgroundColor = colorResource(R.color.Fill_Additional)
                        ),
                        shape = RoundedCornerShape(corner = CornerSize(10.dp)),
                        contentPadding = PaddingValues(
                            top = 0.dp,
                            start = 8.dp,
                            end = 8.dp,
                            bottom = 0.dp
                        ),
                    ) {
                        // Stacks the action title over the price line inside the button.
                        Column(
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {

                            Text(
                                text = stringResource(R.string.start_swapping),
                                modifier = Modifier
                                    .padding(
                                        top = 0.dp,
                                        start = 4.dp,
                                        end = 4.dp,
                                        bottom = 0.dp
                                    ),
                                color = colorResource(R.color.Text_Complimentary),
                                textAlign = TextAlign.Center,
                                style = TextStyle(
                                    fontSize = 16.dp.dpToSp(),
                                    fontWeight = FontWeight(600),
                                    lineHeight = 21.dp.dpToSp()
                                )
                            )
                            // The computed powerRate fills the kvt_price format string, so the
                            // label shows "-" when no schedule covers the current minute or no
                            // rate is found.
                            Text(
                                text = stringResource(
                                    R.string.kvt_price,
                                    powerRate
                                ),
                                modifier = Modifier
                                    .padding(
                                        top = 0.dp,
                                        start = 4.dp,
                                        end = 4.dp,
                                        bottom = 0.dp
                                    ),
                                color = colorResource(R.color.Text_Complimentary),
                                textAlign = TextAlign.Center,
                                style = TextStyle(
                                    fontSize = 11.dp.dpToSp(),
                                    fontWeight = FontWeight(400),
                                    lineHeight = 13.dp.dpToSp()
                                )
                            )
                        }
                    }

                }
            }
        }
    }
