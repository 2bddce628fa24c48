/*
 * Renders the time-machine bottom sheet for a list of CarTimeline points, showing the point picked
 * by sliderPosition. The slider value is truncated to an index into data, so every per-point read
 * relies on that value staying within 0..data.size - 1, the range handed to the slider. From top
 * to bottom it draws a location warning banner, a panel of parameter rows, the slider with the
 * selected and last timestamps, and a play/pause button that flips startAnimate. The column's
 * measured height is written into peekHeightPx after each layout. An empty list shows dashes,
 * hides the slider and leaves the button inert.
 */
package com.cyrilix.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.cyrilix.R
import com.cyrilix.coreviewmodel.data.cars.CarTimeline
import com.cyrilix.superapp.view.dpToSp
import com.cyrilix.superapp.view.getNavigationBarHeightInDp
import com.cyrilix.view.ButtonColor
import com.cyrilix.view.itemParameter
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.MarkerState

import java.text.SimpleDateFormat

import kotlinx.coroutines.CoroutineScope

/**
 * Holds states shared with the activity: sliderPosition selects the point and startAnimate is the
 * playback flag this sheet toggles. rotateState, markerState and cameraStartPositionState are only
 * passed on to sliderChangeListener, and isAnyFuelNotNull is decided by the caller and gates the
 * fuel row.
 */
internal class TimelineSheetContent(
    private val peekHeightPx: MutableState<Int>,
    private val dirty: Int,
    private val data: List<CarTimeline>,
    private val sliderPosition: MutableState<Float>,
    private val activity: TimeMachineActivity,
    private val startAnimate: MutableState<Boolean>,
    private val viewTimeMachineActivity: TimeMachineActivity,
    private val isAnyFuelNotNull: Boolean,
    private val coroutineScope: CoroutineScope,
    private val rotateState: MutableState<Float>,
    private val markerState: MutableState<MarkerState>,
    private val cameraStartPositionState: CameraPositionState
) {
    @Composable
    operator fun invoke(bottomSheetScope: ColumnScope) {
        // onGloballyPositioned runs after each layout and stores the whole column's height in
        // pixels into peekHeightPx.
        Column(
            modifier = Modifier.onGloballyPositioned { peekHeightPx.value = it.size.height }
        ) {
            // The banner is shown when there is no data or the selected point has no exact location
            val bgColor = if (data.isEmpty() || data[sliderPosition.value.toInt()].loss) {
                R.color.Fill_Complimentary
            } else {
                R.color.transparent
            }
            // The banner row is composed in both cases; when no warning applies, its background,
            // icon alpha and text colour all turn transparent, so the row keeps its height and the
            // measured sheet height stays the same as the slider moves onto or off points with
            // loss set.
            Row(
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 8.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(6.dp))
                    .background(colorResource(bgColor))
                    .padding(horizontal = 8.dp, vertical = 4.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Same test as bgColor; with an empty list the || stops before the index, so
                // data[0] is never read.
                val warningAlpha = if (data.isEmpty() || data[sliderPosition.value.toInt()].loss) 1f else 0f
                Image(
                    painterResource(R.drawable.alert_icon),
                    null,
                    Modifier.padding(end = 8.dp).size(18.dp),
                    alpha = warningAlpha
                )
                val textY = stringResource(R.string.no_information_about_exact_location)
                val textSizeTmp = dpToSp(13.dp)
                val textColor = if (data.isEmpty() || data[sliderPosition.value.toInt()].loss) {
                    R.color.Text_Tertiary
                } else {
                    R.color.transparent
                }
                Text(
                    textY,
                    color = colorResource(textColor),
                    fontSize = textSizeTmp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
            }

            // The parameter panel is clipped to 22 dp top corners before the background is drawn,
            // so the fill follows the curve; padding applied afterwards sits inside it.
            Column(
                modifier = Modifier
                    .clip(RoundedCornerShape(topStart = 22.dp, topEnd = 22.dp))
                    .background(colorResource(R.color.Fill_Complimentary))
                    .padding(top = 28.dp)
                    .padding(horizontal = 24.dp)
            ) {
                val itemParamLabel1 = stringResource(R.string.speed)
                // Each row shows "-" for an empty list, otherwise the selected point's value. A
                // null speed is passed as the string "-" into the kmj format in place of a number,
                // so the resource's text still surrounds the dash.
                val itemParamValueText1 = if (data.isEmpty()) {
                    "-"
                } else {
                    val speedValue = data[sliderPosition.value.toInt()].speed
                    stringResource(R.string.kmj, speedValue ?: "-")
                }
                itemParameter(itemParamLabel1, itemParamValueText1, colorResource(R.color.Text_Tertiary))

                val itemParamLabel2 = stringResource(R.string.mileage)
                val itemParamValueText2 = if (data.isEmpty()) {
                    "-"
                } else {
                    val mileageValue = data[sliderPosition.value.toInt()].odometer
                    stringResource(R.string.km, mileageValue ?: "-")
                }
                itemParameter(itemParamLabel2, itemParamValueText2, colorResource(R.color.Text_Tertiary))

                val itemParamLabel3 = stringResource(R.string.charging_title)
                val itemParamValueText3 = if (data.isEmpty()) {
                    "-"
                } else {
                    // Battery and fuel share the percent_now format.
                    val batteryValue = data[sliderPosition.value.toInt()].battery
                    stringResource(R.string.percent_now, batteryValue ?: "-")
                }
                itemParameter(itemParamLabel3, itemParamValueText3, colorResource(R.color.Text_Tertiary))

                // With the flag false, the fuel row is left out entirely rather than shown with a
                // dash.
                if (isAnyFuelNotNull) {
                    val itemParamLabel4 = stringResource(R.string.fuel)
                    val itemParamValueText4 = if (data.isEmpty()) {
                        "-"
                    } else {
                        val fuelValue = data[sliderPosition.value.toInt()].fuel
                        stringResource(R.string.percent_now, fuelValue ?: "-")
                    }
                    itemParameter(itemParamLabel4, itemParamValueText4, colorResource(R.color.Text_Tertiary))
                }

                val itemParamLabel5 = stringResource(R.string.ignition)
                val itemParamValueText5 = if (data.isEmpty()) {
                    "-"
                } else {
                    // Engine state is read as a code: 0 gives off, 1 gives on, and null or any
                    // other value, such as 2, shows "-". The charging and central lock rows below
                    // map their codes the same way.
                    val engineValue = data[sliderPosition.value.toInt()].engine
                    if (engineValue != null && engineValue == 0) {
                        stringResource(R.string.off)
                    } else {
                        if (engineValue != null && engineValue == 1) {
                            stringResource(R.string.on)
                        } else {
                            "-"
                        }
                    }
                }
                itemParameter(itemParamLabel5, itemParamValueText5, colorResource(R.color.Text_Tertiary))

                val itemParamLabel6 = stringResource(R.string.charging_status)
                val itemParamValueText6 = if (data.isEmpty()) {
                    "-"
                } else {
                    // 0 reads as not charging, 1 as charging.
                    val chargingValue = data[sliderPosition.value.toInt()].charging
                    if (chargingValue != null && chargingValue == 0) {
                        stringResource(R.string.not_charging)
                    } else {
                        if (chargingValue != null && chargingValue == 1) {
                            stringResource(R.string.charging)
                        } else {
                            "-"
                        }
                    }
                }
                itemParameter(itemParamLabel6, itemParamValueText6, colorResource(R.color.Text_Tertiary))

                val itemParamLabel7 = stringResource(R.string.central_lock)
                val itemParamValueText7 = if (data.isEmpty()) {
                    "-"
                } else {
                    // 0 reads as unblocked, 1 as blocked.
                    val czStatusValue = data[sliderPosition.value.toInt()].czStatus
                    if (czStatusValue != null && czStatusValue == 0) {
                        stringResource(R.string.unblocked)
                    } else {
                        if (czStatusValue != null && czStatusValue == 1) {
                            stringResource(R.string.blocked)
                        } else {
                            "-"
                        }
                    }
                }
                itemParameter(itemParamLabel7, itemParamValueText7, colorResource(R.color.Text_Tertiary))
            }

            // The slider and timestamps exist only for a non-empty list; this guard keeps the
            // index reads inside the block, including data[data.lastIndex], off an empty list.
            if (data.isNotEmpty()) {
                Box(
                    modifier = Modifier.background(colorResource(R.color.Fill_Complimentary)),
                    contentAlignment = Alignment.BottomCenter
                ) {
                    Box(modifier = Modifier.padding(bottom = 5.dp)) {
                        // The range runs from 0 to data.size - 1, the same bounds that make
                        // sliderPosition.value.toInt() a valid index; a single point gives 0f..0f.
                        // Slider changes go through sliderChangeListener, which gets the shared
                        // states.
                        viewTimeMachineActivity.CustomSlider(
                            sliderPosition.value,
                            sliderChangeListener(
                                startAnimate,
                                coroutineScope,
                                sliderPosition,
                                rotateState,
                                data,
                                markerState,
                                cameraStartPositionState
                            ),
                            Modifier.padding(horizontal = 4.dp),
                            0f..(data.size - 1).toFloat()
                        )
                    }
                    // Time of the selected point and of the last point
                    Row(modifier = Modifier.padding(horizontal = 24.dp)) {
                        // The pattern comes from a string resource, and SimpleDateFormat uses the
                        // default locale; a new formatter is built on each composition.
                        val viewTimeMachineDateFormat =
                            SimpleDateFormat(viewTimeMachineActivity.getString(R.string.dd_mm_yyyy_hh_mm))
                        // time is multiplied by 1000 to give the milliseconds that format expects
                        // for a number: a time of 60 becomes 60000.
                        val viewTimeMachineStartTimestamp = data[sliderPosition.value.toInt()].time * 1000
                        val viewTimeMachineDateValue = viewTimeMachineDateFormat.format(viewTimeMachineStartTimestamp)
                        Text(
                            viewTimeMachineDateValue,
                            Modifier,
                            colorResource(R.color.Text_Tertiary),
                            dpToSp(12.dp)
                        )
                        // The weighted spacer takes all free width, pushing the selected time to
                        // the left edge and the last point's time to the right.
                        Spacer(Modifier.fillMaxWidth().weight(1f))
                        // The right label always shows the final point, whatever the slider
                        // position.
                        val viewTimeMachineTimestampValue = data[data.lastIndex].time * 1000
                        val viewTimeMachineFormatText =
                            SimpleDateFormat(viewTimeMachineActivity.getString(R.string.dd_mm_yyyy_hh_mm))
                                .format(viewTimeMachineTimestampValue)
                        Text(
                            viewTimeMachineFormatText,
                            Modifier,
                            colorResource(R.color.Text_Tertiary),
                            dpToSp(12.dp)
                        )
                    }
                }
            }

            // The button background is Fill_Tertiary with data and Fill_Additional without.
            val sliderBackgroundRes = if (data.isNotEmpty()) R.color.Fill_Tertiary else R.color.Fill_Additional
            // Bottom padding equals the navigation bar height reported for the activity, keeping
            // the button clear of the system bar.
            val buttonModifierFull = Modifier
                .padding(
                    start = 16.dp,
                    top = 28.dp,
                    end = 16.dp,
                    bottom = getNavigationBarHeightInDp(activity)
                )
                .fillMaxWidth()
            // The label follows startAnimate: pause while the flag is true, play_back while false;
            // reading the state here recomposes the label when it flips.
            val toggleTextRes = if (startAnimate.value) R.string.pause else R.string.play_back
            val formattedString = viewTimeMachineActivity.getString(toggleTextRes)
            val spLarge = dpToSp(17.dp)
            val spXLarge = dpToSp(22.dp)
            val weight600 = FontWeight(600)
            val textStyle = TextStyle(fontSize = spLarge, fontWeight = weight600, lineHeight = spXLarge)
            ButtonColor(
                sliderBackgroundRes,
                R.color.Text_Complimentary,
                buttonModifierFull,
                null,
                formattedString,
                style = textStyle,
                onClick = {
                    // Toggle timeline playback
                    if (data.isNotEmpty()) {
                        // With an empty list the click is ignored, so startAnimate cannot become
                        // true with no points.
                        startAnimate.value = !startAnimate.value
                    }
                }
            )
        }
    }
}
