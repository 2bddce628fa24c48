/*
 * Builds one vertically scrolling vehicle status screen in Jetpack Compose from data held by a
 * CommandActivity and a shared sensor state. The composable invoke stacks its sections top to
 * bottom in a single Column: a horizontal strip and a card whose contents come from separate
 * content classes, the car name and power reserve, battery and fuel gauges, gearbox, security,
 * door, trunk and light tiles, a wrapping grid of command items, a geolocation row and a
 * last-update footer. The gauges and tiles read activity.sensorsState, while the command items,
 * the geolocation row and the footer read the state passed to the constructor, so changing where
 * sensor data comes from means updating both paths. A section built on a nullable value is left
 * out entirely when that value is null.
 */
package com.cyrilix.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.superapp.view.dpToSp
import com.cyrilix.superapp.view.getAddress
import com.google.accompanist.flowlayout.FlowRow
import com.google.accompanist.flowlayout.MainAxisAlignment
import com.google.accompanist.flowlayout.SizeMode
import java.util.Locale

/**
 * Holds the three inputs the screen is drawn from. The caller owns scrollState, so a new instance
 * built with the same ScrollState keeps the scroll position. The state is kept as the MutableState
 * holder rather than a copied value, so the command items and the geolocation click handler
 * receive the holder itself and see its current value when they use it.
 */
internal class CommandActivityContent(
    private val scrollState: androidx.compose.foundation.ScrollState,
    private val activity: com.cyrilix.screen.CommandActivity,
    private val state: androidx.compose.runtime.MutableState<com.cyrilix.coreviewmodel.data.SensorsState>
) {
  /**
   * Reading a Compose State value inside this body subscribes the composition to it, so assigning
   * a new SensorsState to state redraws the parts that read it. The suppression only silences the
   * method-complexity check for this long layout body.
   */
  @kotlin.Suppress(names = ["ComplexMethod"])
  @Composable
  public operator fun invoke() {
                    // verticalScroll lets the stack grow taller than the screen. Because every
                    // section sits in one scrolling Column, each one is composed and measured at
                    // its full height rather than lazily.
                    Column(modifier = Modifier.fillMaxSize().verticalScroll(scrollState)) {
                        // The horizontal strip is built only from the activity, with no access to
                        // the constructor's state.
                        LazyRow(content = CommandActivityLazyRowContent(activity))
                        // The padding sits outside the card, insetting it 16dp at the sides and
                        // 32dp from the strip above. With zero elevation, only the Fill_Primary
                        // background and the 20dp corners set the card apart. Its body comes from
                        // CommandActivityCardContent, which also receives only the activity.
                        Card(modifier = Modifier.fillMaxSize().padding(start = 16.dp, top = 32.dp, end = 16.dp).noRippleClickable { }, shape = RoundedCornerShape(20.dp), backgroundColor = colorResource(id = R.color.Fill_Primary), elevation = 0.dp, content = CommandActivityCardContent(activity))
                        Row(modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                            // Each of brand, model and modification falls back to an empty string,
                            // so name_car_auto always receives three arguments even when carState
                            // or its value is null.
                            val brand = activity.carState?.value?.brand ?: ""
                            val model = activity.carState?.value?.model ?: ""
                            val modification = activity.carState?.value?.modification ?: ""
                            Text(
                                text = stringResource(
                                    id = R.string.name_car_auto,
                                    brand,
                                    model,
                                    modification
                                ),
                                modifier = Modifier.padding(end = 2.dp),
                                color = colorResource(id = R.color.grey),
                                fontSize = 15.dp.dpToSp()
                            )
                            // With weight(1f) the spacer takes all the width left after the car
                            // name, so the power reserve text is pushed to the right end of the
                            // row.
                            Spacer(modifier = Modifier.weight(1f).fillMaxWidth())
                            // The text exists only while powerReserve is non-null. toInt truncates
                            // toward zero, so a reserve of 123.9 is shown as "123" in the remains
                            // string.
                            activity.sensorsState?.value?.sensors?.powerReserve?.let {
                                Text(
                                    text = stringResource(
                                        id = R.string.remains,
                                        if (activity.sensorsState?.value?.sensors?.powerReserve != null) activity.sensorsState?.value?.sensors?.powerReserve?.toInt().toString() else ""
                                    ),
                                    color = colorResource(id = R.color.grey),
                                    fontSize = 15.dp.dpToSp()
                                )
                            }
                        }
                        // The whole battery row is omitted when battery is null. Its icon, number
                        // and bar all switch between a charging look and a normal look.
                        activity.sensorsState?.value?.sensors?.battery?.let {
                            Row(modifier = Modifier.padding(start = 16.dp, end = 4.dp), verticalAlignment = Alignment.CenterVertically) {
                                // A null charging flag is treated as not charging, so the icon
                                // shows ic_car_battery tinted with root. The number and the bar
                                // compare charging == true, which treats null the same way, so all
                                // three agree.
                                val charging = activity.sensorsState?.value?.sensors?.charging ?: false
                                Icon(
                                    painter = painterResource(
                                        id = if (charging) R.drawable.ic_car_charging else R.drawable.ic_car_battery
                                    ),
                                    contentDescription = "",
                                    modifier = Modifier.padding(end = 6.dp).size(26.dp),
                                    tint = colorResource(
                                        id = if (charging) R.color.green else R.color.root
                                    )
                                )
                                // The fixed 80dp width makes the progress bar start at the same x
                                // offset in the battery and fuel rows whatever the number of
                                // digits. The value is truncated, so 57.9f is passed to
                                // amount_filter as "57".
                                Text(
                                    text = stringResource(
                                        id = R.string.amount_filter,
                                        (activity.sensorsState?.value?.sensors?.battery ?: 0f).toInt().toString()
                                    ),
                                    modifier = Modifier.width(80.dp),
                                    color =
                                    if (activity.sensorsState?.value?.sensors?.charging == true) colorResource(id = R.color.green)
                                    else colorResource(id = R.color.root),
                                    fontSize = 32.dp.dpToSp(),
                                    fontWeight = FontWeight.Bold
                                )
                                // Charging swaps both gradient colours at once, from the
                                // electro_progress pair to the charg_electro_progress pair.
                                // dataUsage gets the raw float without the truncation applied to
                                // the label, so 57.9f reaches the bar as 57.9f.
                                HorizontalProgressBar(
                                    foregroundIndicatorColor =
                                    if (activity.sensorsState?.value?.sensors?.charging == true) colorResource(id = R.color.charg_electro_progress_1)
                                    else colorResource(id = R.color.electro_progress_1),
                                    foregroundIndicatorColor2 =
                                    if (activity.sensorsState?.value?.sensors?.charging == true) colorResource(id = R.color.charg_electro_progress_2)
                                    else colorResource(id = R.color.electro_progress_2),
                                    dataUsage = activity.sensorsState?.value?.sensors?.battery ?: 0f
                                )
                            }
                        }
                        // The fuel row follows the battery row's layout but has a single fixed
                        // colour set with no charging variant, and it is omitted when fuel is
                        // null.
                        activity.sensorsState?.value?.sensors?.fuel?.let {
                            Row(modifier = Modifier.padding(start = 16.dp, end = 4.dp), verticalAlignment = Alignment.CenterVertically) {
                                Icon(
                                    painter = painterResource(id = R.drawable.ic_fuel),
                                    contentDescription = "",
                                    modifier = Modifier.padding(end = 6.dp).size(26.dp),
                                    tint = colorResource(
                                        id = R.color.fuel
                                    )
                                )
                                // It uses the same 80dp label width as the battery row so both
                                // bars line up. A fuel value of 41.2f is shown as "41".
                                Text(
                                    text = stringResource(
                                        id = R.string.amount_filter,
                                        (activity.sensorsState?.value?.sensors?.fuel ?: 0f).toInt().toString()
                                    ),
                                    modifier = Modifier.width(80.dp),
                                    color = colorResource(id = R.color.fuel),
                                    fontSize = 32.dp.dpToSp(),
                                    fontWeight = FontWeight.Bold
                                )
                                // The bar receives the untruncated fuel value, with the
                                // fuel_progress pair as its two colours.
                                HorizontalProgressBar(
                                    foregroundIndicatorColor = colorResource(id = R.color.fuel_progress_1),
                                    foregroundIndicatorColor2 = colorResource(id = R.color.fuel_progress_2),
                                    dataUsage = activity.sensorsState?.value?.sensors?.fuel ?: 0f
                                )
                            }
                        }
                        // This block needs a non-null sensors object. Inside it, the gearbox and
                        // security pair is gated again, while the door, trunk and lights row
                        // appears whenever sensors exists.
                        activity.sensorsState?.value?.sensors?.let {
                            Column(modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp)) {
                                // The pair appears when at least one of gearbox or securityMode is
                                // non-null. Both tiles are then drawn, and the tile whose value is
                                // null shows its dash placeholder.
                                if (activity.sensorsState?.value?.sensors?.gearbox != null || activity.sensorsState?.value?.sensors?.securityMode != null) {
                                    Row {
                                        // Modifier order matters here: the border is drawn at the
                                        // tile's outer edge, and the padding after it insets the
                                        // label and badge inside that border. Both tiles use
                                        // weight(1f), so they split the row width equally around
                                        // the gap between them.
                                        Row(modifier =
                                        Modifier.border(1.dp, colorResource(id = R.color.grey), RoundedCornerShape(10.dp))
                                            .padding(start = 14.dp, top = 10.dp, end = 12.dp, bottom = 10.dp)
                                            .weight(1f), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Center) {
                                            Text(
                                                text = stringResource(
                                                    id = R.string.position_gearboxes
                                                ),
                                                modifier = Modifier.padding(end = 2.dp),
                                                color = colorResource(id = R.color.Text_Primary),
                                                fontSize = 12.dp.dpToSp(),
                                                fontWeight = FontWeight.Light,
                                                style = TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = false))
                                            )
                                            // The weighted spacer takes all the free width,
                                            // pinning the label to the left and the round badge to
                                            // the right. Because of that, Arrangement.Center has
                                            // no leftover space to distribute.
                                            Spacer(modifier = Modifier.weight(1f).fillMaxSize())
                                            Box(modifier =
                                            Modifier.size(46.dp).border(1.dp, colorResource(id = R.color.Text_Primary), CircleShape), contentAlignment = Alignment.Center) {
                                                // A null gearbox shows "-". uppercase uses the
                                                // device's default locale, so "d" becomes "D", but
                                                // under a Turkish locale "i" would become the dotted
                                                // capital "İ".
                                                Text(
                                                    text = (activity.sensorsState?.value?.sensors!!.gearbox ?: "-").uppercase(Locale.getDefault()),
                                                    modifier = Modifier,
                                                    color = colorResource(id = R.color.Text_Primary),
                                                    fontSize = 22.dp.dpToSp(),
                                                    fontWeight = FontWeight.Light,
                                                    textAlign = TextAlign.Center,
                                                    style = TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = false))
                                                )
                                            }
                                        }
                                        // A horizontal padding of 4dp on each side makes this
                                        // spacer an 8dp gap between the two tiles.
                                        Spacer(modifier = Modifier.padding(horizontal = 4.dp))
                                        Row(modifier =
                                        Modifier.border(1.dp, colorResource(id = R.color.grey), RoundedCornerShape(10.dp))
                                            .padding(start = 14.dp, top = 10.dp, end = 12.dp, bottom = 10.dp)
                                            .weight(1f), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Center) {
                                            Text(
                                                text = stringResource(
                                                    id = R.string.security_mode
                                                ),
                                                color = colorResource(id = R.color.Text_Primary),
                                                fontSize = 12.dp.dpToSp(),
                                                fontWeight = FontWeight.Light,
                                                style = TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = false))
                                            )
                                            Spacer(modifier = Modifier.weight(1f).fillMaxSize())
                                            Box(modifier =
                                            Modifier.size(46.dp).border(1.dp, colorResource(id = R.color.Text_Primary), CircleShape), contentAlignment = Alignment.Center) {
                                                // The label is a three-way choice: a null
                                                // securityMode gives dash, true gives text_on and
                                                // false gives text_off.
                                                Text(
                                                    text = stringResource(
                                                        id = activity.sensorsState?.value?.sensors?.securityMode.let { if (it != null) if (activity.sensorsState?.value?.sensors!!.securityMode == true) R.string.text_on else R.string.text_off else R.string.dash }
                                                    ),
                                                    modifier = Modifier,
                                                    color = colorResource(id = R.color.Text_Primary),
                                                    fontSize = 14.dp.dpToSp(),
                                                    fontWeight = FontWeight.Light,
                                                    textAlign = TextAlign.Center,
                                                    style = TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = false))
                                                )
                                            }
                                        }
                                    }
                                }
                                // The three tiles each take weight(1f), so they share the row
                                // width in equal thirds after the two 8dp spacers are subtracted.
                                Row(modifier = Modifier.padding(vertical = 8.dp)) {
                                    // getStateDoor combines the four door values in front-left,
                                    // front-right, rear-left, rear-right order, and its result is
                                    // passed to renderSwitch together with the state_door label.
                                    renderSwitch(
                                        Modifier.weight(1f),
                                        stringResource(
                                            id = R.string.state_door
                                        ),
                                        getStateDoor(
                                            activity.sensorsState?.value?.sensors!!.doorFl,
                                            activity.sensorsState?.value?.sensors!!.doorFr,
                                            activity.sensorsState?.value?.sensors!!.doorRl,
                                            activity.sensorsState?.value?.sensors!!.doorRr
                                        )
                                    )
                                    Spacer(modifier = Modifier.padding(horizontal = 4.dp))
                                    // The trunk value is passed before frunk, and that argument
                                    // order must match getStateTrunkHood's parameters.
                                    renderSwitch(
                                        Modifier.weight(1f),
                                        stringResource(
                                            id = R.string.state_trunk_hood
                                        ),
                                        getStateTrunkHood(
                                            activity.sensorsState?.value?.sensors!!.trunk,
                                            activity.sensorsState?.value?.sensors!!.frunk
                                        )
                                    )
                                    Spacer(modifier = Modifier.padding(horizontal = 4.dp))
                                    // renderLights receives the whole sensors object rather than
                                    // chosen fields, so it decides for itself which light values
                                    // to read.
                                    renderLights(
                                        Modifier.weight(1f),
                                        activity.sensorsState?.value?.sensors!!
                                    )
                                }
                            }
                        }
                        // LocalConfiguration is read during composition, so when rotation or
                        // resizing changes screenWidthDp, the item width is recomputed on the next
                        // recomposition.
                        val configuration = LocalConfiguration.current
                        // a third of the screen width, minus the gap between items
                        val screenWidth = configuration.screenWidthDp.dp / 3
                        // For example, on a 360dp-wide screen: 360 / 3 = 120dp, minus 12dp gives
                        // 108dp per item. Three items use 324dp, and a fourth would need 432dp, so
                        // each line holds three items. The 36dp left over is split by SpaceEvenly
                        // into four gaps of 9dp.
                        val itemWidth = screenWidth - 12.dp
                        // SizeMode.Expand makes each line span the full width, which gives
                        // SpaceEvenly leftover space to share. An item that does not fit on the
                        // current line wraps to the next one.
                        FlowRow(
                            modifier =
                            Modifier.padding(vertical = 16.dp),
                            mainAxisSize = SizeMode.Expand,
                            mainAxisAlignment = MainAxisAlignment.SpaceEvenly,
                            content = CommandActivityFlowRowContent(activity, state, itemWidth)
                        )
                        // The whole row, including the map image and both texts, is the touch
                        // target.
                        Row(modifier =
                        Modifier.fillMaxWidth().padding(horizontal = 16.dp).noRippleClickable {
                            // The handler receives the MutableState holder rather than a snapshot
                            // of its value.
                            activity.onGeoClick(state)
                        }, horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
                            Image(
                                painter = painterResource(id = R.drawable.map_icon),
                                contentDescription = null,
                                modifier =
                                Modifier.padding(top = 8.dp, end = 8.dp, bottom = 16.dp).size(width = 84.dp, height = 44.dp)
                            )
                            Column {
                                Text(
                                    text = stringResource(
                                        id = R.string.geolocation_detection
                                    ),
                                    modifier = Modifier.padding(top = 8.dp),
                                    color = colorResource(id = R.color.Text_Primary),
                                    fontSize = 10.dp.dpToSp()
                                )
                                // getAddress gets the coordinates from the constructor's state.
                                // The argument is null when geo is null, because of the safe call.
                                Text(
                                    text = getAddress(activity, state.value.sensors.geo?.coordinates),
                                    modifier = Modifier.padding(bottom = 16.dp),
                                    color = colorResource(id = R.color.Text_Primary),
                                    fontSize = 14.dp.dpToSp()
                                )
                            }
                        }
                        // Modifier.align here is the Column's horizontal alignment. Because
                        // padding comes before background, the grey fill is inset 22dp from each
                        // side and 12dp vertically. CircleShape on a wide, short box rounds both
                        // ends fully into a pill.
                        Box(modifier =
                        Modifier.align(Alignment.CenterHorizontally).padding(horizontal = 22.dp, vertical = 12.dp).background(
                            color = colorResource(id = R.color.transparent_gray),
                            shape = CircleShape
                        ).fillMaxWidth(), contentAlignment = Alignment.TopStart) {
                            // When lastOnline is present it is converted with toLong and formatted
                            // by activity.formatTime. When it is null, data_download receives an
                            // empty string instead.
                            Text(
                                text = stringResource(
                                    id = R.string.data_download,
                                    state.value.sensors.lastOnline?.let { activity.formatTime(it.toLong()) } ?: ""
                                ),
                                modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
                                color = colorResource(id = R.color.text_colorless),
                                fontSize = 14.dp.dpToSp(),
                                fontWeight = FontWeight.SemiBold,
                                textAlign = TextAlign.Center
                            )
                        }
                    }
  }
}
