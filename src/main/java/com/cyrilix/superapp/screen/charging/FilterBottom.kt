/*
 * Renders a stateless charging-station filter panel in Compose: the caller passes every current
 * selection in as parameters, and each tap is reported back through a callback rather than
 * changing anything here. FilterBottom stacks an optional battery-swap toggle, fast and slow
 * connector chip groups, a third-party stations toggle row, the car picker from SelectCarButton
 * and a clear button. Visual changes appear only when the caller recomposes with new arguments. So
 * every callback must update the caller's state, or the tap has no visible effect.
 */
package com.cyrilix.superapp.screen.charging

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cyrilix.R
import com.cyrilix.coreviewmodel.data.filters.model.FilterConnectorTypeEntity
import com.cyrilix.coreviewmodel.data.user.CarsUser
import com.cyrilix.superapp.view.dpToSp
import com.cyrilix.superapp.view.itemsConnectors
import com.cyrilix.view.noRippleClickable

/**
 * The opt-in is needed because FlowRow is marked with ExperimentalLayoutApi. switchIsAllStations
 * is an Int read as a flag: any non-zero value counts as on.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun FilterBottom(
    connectorType: List<String>,
    filterConnectorType: List<FilterConnectorTypeEntity>,
    switchIsAllStations: Int,
    swappingState: Boolean,
    showBattery: Boolean,
    selectedCarsUser: CarsUser? = null,
    onConnectorClick: (String)->Unit,
    switchClick: ()->Unit,
    onClearClick: ()-> Unit,
    onSwappingClick: ()->Unit,
    onCarClick: ()->Unit
) {

    Column(
        modifier = Modifier
            .navigationBarsPadding()
            .background(colorResource(R.color.Fill_Complimentary))
            .padding(start = 16.dp, end = 16.dp, top = 8.dp, bottom = 16.dp),

        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // When showBattery is false, both the heading and the toggle are skipped, so the column
        // starts with the fast DC heading and its 12dp top padding.
        if(showBattery) {
            Text(
                text = stringResource(R.string.battery_replacement),
                color = colorResource(R.color.Text_Primary),
                style = TextStyle(
                    fontSize = 20.dp.dpToSp(),
                    fontWeight = FontWeight(600),
                    lineHeight = 25.dp.dpToSp(),
                ),
                textAlign = TextAlign.Start,
            )

            // swappingState only picks the highlighted or plain look. A tap just calls
            // onSwappingClick, so the caller must flip the state for the highlight to change.
            BatteryReplacementItem(swappingState, onSwappingClick)
        }

        Text(
            text = stringResource(R.string.fast_dc),
            modifier = Modifier
                .padding(top = 12.dp),
            color = colorResource(R.color.Text_Primary),
            style = TextStyle(
                fontSize = 20.dp.dpToSp(),
                fontWeight = FontWeight(600),
                lineHeight = 25.dp.dpToSp(),
            ),
            textAlign = TextAlign.Start,
        )

        // Chips wrap onto new lines by width alone, because maxItemsInEachRow is Int.MAX_VALUE and
        // so never forces a break.
        FlowRow(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 0.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalArrangement = Arrangement.Top,
            maxItemsInEachRow = Int.MAX_VALUE
        ) {
            // Only entities with fast set to true go here. The slow group below uses the negated
            // filter, so each entity appears in exactly one group. If no entity matches, the row
            // stays empty but keeps its 8dp vertical padding.
            itemsConnectors(
                connectorType,
                filterConnectorType.filter { it.fast },
                onConnectorClick
            )
        }

        Text(
            text = stringResource(R.string.slow_AC),
            modifier = Modifier
                .padding(top = 12.dp),
            color = colorResource(R.color.Text_Primary),
            style = TextStyle(
                fontSize = 20.dp.dpToSp(),
                fontWeight = FontWeight(600),
                lineHeight = 25.dp.dpToSp(),
            ),
            textAlign = TextAlign.Start,
        )

        FlowRow(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 0.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalArrangement = Arrangement.Top,
            maxItemsInEachRow = Int.MAX_VALUE
        ) {
            // This is the complement of the fast filter, and the same connectorType list and click
            // callback are passed again. Both groups therefore report taps through the one
            // onConnectorClick.
            itemsConnectors(
                connectorType,
                filterConnectorType.filter { !it.fast },
                onConnectorClick
            )
        }

        // Modifier order matters here. The first padding sits outside the border, the border wraps
        // the 42dp-high box, and the last padding insets the text and icon inside that border.
        Row(
            modifier = Modifier
                .padding(vertical = 12.dp)
                .border(
                    width = 1.dp,
                    color = colorResource(R.color.Fill_Primary),
                    shape = RoundedCornerShape(10.dp)
                )
                .height(42.dp)
                .padding(horizontal = 12.dp, vertical = 8.dp)
                .noRippleClickable {
                    // The click modifier is on the whole row, so a tap anywhere on the label or
                    // the blank space toggles it, not just a tap on the checkbox icon.
                    switchClick.invoke()
                },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,

            ) {

            Text(
                text = stringResource(R.string.show_third_party_stations),
                modifier = Modifier
                    .padding(start = 4.dp),
                style = TextStyle(
                    color = colorResource(R.color.Text_Primary),
                    fontSize = 15.dp.dpToSp(),
                    fontWeight = FontWeight(400),
                    lineHeight = 20.dp.dpToSp()
                ),
            )

            // The weighted spacer takes all leftover width in the row, which pushes the checkbox
            // icon to the end edge.
            Spacer(Modifier
                .fillMaxSize()
                .weight(1f))

            // The icon and tint are both chosen by the same non-zero test. For example, 1 or -1
            // shows the checked drawable with the accent tint, while 0 shows the off drawable
            // tinted Fill_Primary.
            Icon(
                painter = painterResource(
                    id = if (switchIsAllStations != 0) R.drawable.checkbox_all_points else R.drawable.checkbox_all_point_off
                ),
                contentDescription = "",
                modifier = Modifier.size(24.dp),
                tint = colorResource(
                    id = if (switchIsAllStations != 0) R.color.Icon_AccentSecondary else R.color.Fill_Primary
                )
            )
        }

        SelectCarButton(
            selectedCarsUser,
            onCarClick
        )

        // All three elevations are zero, so the button draws no shadow and looks like a flat
        // outline next to the bordered rows above.
        val elevation = ButtonDefaults.elevation(
            defaultElevation = 0.dp,
            pressedElevation = 0.dp,
            disabledElevation = 0.dp,
        )

        val shape = RoundedCornerShape(10.dp)
        val paddingContent = PaddingValues(horizontal = 8.dp, vertical = 0.dp)
        // The background matches the panel's own Fill_Complimentary, so only the Fill_Tertiary
        // border and text stand out. The disabled colour is the same fill at 30% alpha.
        val colors: ButtonColors = ButtonDefaults.buttonColors(
            backgroundColor = colorResource(R.color.Fill_Complimentary),
            contentColor = colorResource(R.color.Fill_Tertiary),
            disabledBackgroundColor = colorResource(R.color.Fill_Complimentary).copy(alpha = 0.3f),
        )

        // The button only forwards the tap. Resetting connectors, toggles and the car is left to
        // whatever handles onClearClick.
        Button(
            modifier = Modifier
                .padding(top = 8.dp)
                .border(
                    width = 1.dp,
                    color = colorResource(R.color.Fill_Tertiary),
                    shape = RoundedCornerShape(10.dp)
                )
                .height(46.dp)
                .fillMaxWidth(),
            onClick = {
                onClearClick.invoke()
            },
            elevation = elevation,
            shape =shape,
            colors = colors,
            contentPadding = paddingContent,
            content = {
                Text(text = stringResource(R.string.Clear_filter))
            }
        )

    }
}

/**
 * Shows a tappable card with two lines of text at the start and an arrow at the end, placed in one
 * Box by alignment. A null car shows the prompt strings; otherwise it shows the car's brand and
 * model and its connector names. The tap is forwarded unchanged to onClick.
 */
@Composable
fun SelectCarButton(
    selectedCarsUser: CarsUser? = null,
    onClick: ()-> Unit){

    // The padding comes before background, so the 4dp top and 8dp bottom gaps stay outside the
    // rounded fill. The clickable comes after it, so the ripple covers just the filled card.
    Box(
        modifier = Modifier
            .padding(top = 4.dp, bottom = 8.dp)
            .fillMaxWidth()
            .background(
                color = colorResource(R.color.Fill_Primary),
                shape = RoundedCornerShape(10.dp)
            )
            .clickable {
                onClick.invoke()
            },
    ) {

        Column(
            modifier = Modifier
                .padding(12.dp)
                .align(Alignment.CenterStart),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {

            // Brand and model are joined with one space. For example, brand "A" and model "B" give
            // "A B".
            Text(
                text = if(selectedCarsUser == null) stringResource(id = R.string.choose_car) else "${selectedCarsUser.brand} ${selectedCarsUser.model}" ,
                color = colorResource(R.color.Text_Primary),
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 20.sp,
            )

            Text(
                text = if(selectedCarsUser == null) stringResource(id = R.string.filters_for_car) else {
                    // Each connector name is appended after a space, so the result has a leading
                    // space: names X and Y give " X Y". A null or empty connectorTypes leaves the
                    // string empty, and the line still takes its padding.
                    var text = ""
                    selectedCarsUser.connectorTypes?.forEach {
                        text += " ${it.name}"
                    }
                    text
                },
                modifier = Modifier
                    .padding(top = 4.dp),
                color = colorResource(R.color.Text_Tertiary),
                fontSize = 11.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 13.sp,
            )
        }

        // Aligning to CenterEnd keeps the arrow vertically centred against the text column
        // whatever that column's height.
        Icon(
            painter = painterResource(id = R.drawable.arrow_right),
            contentDescription = null,
            modifier = Modifier
                .padding(12.dp)
                .align(Alignment.CenterEnd),
            tint = colorResource(R.color.Icon_Secondary)
        )
    }
}


/**
 * Draws a pill-shaped toggle whose fill, icon tint and text colour all switch together on
 * stateBatteryReplacement. Accent colours are used when it is on and primary colours when it is
 * off.
 */
@Composable
fun BatteryReplacementItem(
    stateBatteryReplacement: Boolean,
    onSwappingClick: ()->Unit
) {
    // clip comes before background so the fill gets the 6dp rounded corners. The outer vertical
    // padding stays outside the pill, and the horizontal padding insets the content inside it.
    Row(
        modifier = Modifier
            .padding(vertical = 8.dp)
            .clip(RoundedCornerShape(6.dp))
            .background(if (stateBatteryReplacement) colorResource(R.color.Fill_Accent) else colorResource(R.color.Fill_Primary))
            .padding(horizontal = 8.dp)
            .noRippleClickable {
                onSwappingClick.invoke()
            },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // The icon uses the complementary tint when on, so it stays readable against the
        // Fill_Accent background.
        Icon(
            painter = painterResource(R.drawable.car_acc),
            contentDescription = "",
            modifier = Modifier
                .padding(vertical = 4.dp)
                .size(20.dp),
            tint = colorResource(
                id = if (stateBatteryReplacement) R.color.Icon_Complimentary else R.color.Icon_Primary
            )
        )

        // The text colour flips together with the fill, for the same contrast reason as the icon
        // tint.
        Text(
            text = stringResource(R.string.olny_swap_stations),
            modifier = Modifier
                .padding(
                    start = 4.dp,
                ),
            style = TextStyle(
                color = colorResource(
                    id = if (stateBatteryReplacement) R.color.Text_Complimentary else R.color.Text_Primary
                ),
                fontSize = 13.dp.dpToSp(),
                fontWeight = FontWeight(400),
                lineHeight = 18.dp.dpToSp()
            ),
        )
    }
}
