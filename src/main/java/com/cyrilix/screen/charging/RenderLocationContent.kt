/*
 * Renders one charging station of a Location as a Compose column: a header row with the station
 * name and either an emergency marker or a connector count, one row per connector followed by a
 * divider, and a full-width button at the bottom. Every value is read through
 * state.value.stations[stationIndex] during composition, so stationIndex must be a valid index
 * into the current stations list. Reading state.value means that replacing the MutableState value
 * recomposes this content. Whether a connector shows its estimated finish time depends on a flag
 * in the activity's chargingLocationViewModel, and the same state and index are handed to the
 * button's listener.
 */
package com.cyrilix.screen.charging

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import com.cyrilix.R
import com.cyrilix.coreviewmodel.data.charging.location.Location
import com.cyrilix.superapp.view.dpToSp
import com.cyrilix.view.buttonColorCharging
import com.cyrilix.view.dividingLine
import com.cyrilix.view.textFormatStateStatus
import com.cyrilix.view.textStateStatus

/**
 * Takes the activity as well as the state because it needs the activity's resources for plural
 * strings, its view model flag for the status display, and a reference to pass on to the button
 * action.
 */
@Composable
fun RenderLocationContent(state: MutableState<Location>, stationIndex: Int, activity: LocationChargingActivity)
{
    Column(
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
        modifier = Modifier.fillMaxWidth()
    )
    {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 12.dp)
                .fillMaxWidth()
        ) {
            Text(
                text = state.value.stations[stationIndex].name,
                color = colorResource(id = R.color.Text_Primary),
                fontSize = dpToSp(dp = 17.dp),
                fontWeight = FontWeight.Bold
            )
            // Only an explicit true selects the emergency branch; any other value falls through to
            // the connector count.
            if (state.value.stations[stationIndex].emergencyTriggered == true) {
                // weight(1f) makes this text take the row width left after the station name, and
                // TextAlign.End pushes the label right, next to the emergency image.
                Text(
                    text = stringResource(R.string.emergency_button),
                    color = colorResource(id = R.color.grey),
                    fontSize = dpToSp(dp = 16.dp),
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = 8.dp)
                        .fillMaxWidth(),
                    textAlign = TextAlign.End
                )
                Image(
                    painter = painterResource(id = R.drawable.emergency),
                    modifier = Modifier.size(18.dp),
                    contentDescription = null,
                )
            } else {
                // The hour string receives the connector count twice: once as a number and once as
                // a plural word picked by getQuantityString. With 3 connectors, both arguments are
                // built from 3, so the noun matches the count.
                Text(
                    text = stringResource(
                        R.string.hour,
                        state.value.stations[stationIndex].connectors.size,
                        activity.resources.getQuantityString(
                            R.plurals.connector,
                            state.value.stations[stationIndex].connectors.size
                        )
                    ),
                    color = colorResource(id = R.color.grey),
                    fontSize = dpToSp(dp = 16.dp),
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 8.dp)
                        .fillMaxWidth(),
                    textAlign = TextAlign.End
                )
            }
        }

        dividingLine()

        // Each connector gets its own row plus a divider, so the number of rows and dividers
        // equals connectors.size. An empty list leaves only the header, one divider and the
        // button.
        state.value.stations[stationIndex].connectors.forEachIndexed { index, connector ->
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
                modifier = Modifier.fillMaxWidth()
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                    modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 8.dp, bottom = 8.dp)
                ) {
                    // The icon comes from connector.icon through Coil's async painter, so it
                    // appears once loading finishes, and it is tinted black regardless of the
                    // source colours.
                    Icon(
                        painter = rememberAsyncImagePainter(model = connector.icon),
                        contentDescription = null,
                        tint = colorResource(R.color.black),
                        modifier = Modifier.size(24.dp)
                    )
                    // The power caption is only composed when power is non-null, and it is centred
                    // under the icon.
                    connector.power?.let {
                        Text(
                            text = stringResource(R.string.kvt_loc, it),
                            color = colorResource(id = R.color.black),
                            fontSize = dpToSp(dp = 8.dp),
                            lineHeight = dpToSp(dp = 13.dp),
                            textAlign = TextAlign.Center,
                            fontWeight = FontWeight(600),
                            modifier = Modifier.align(Alignment.CenterHorizontally)
                        )
                    }
                }

                // An empty name shows only the type. Otherwise the type and the green name are
                // stacked in a column, with the same type styling in both branches.
                if (connector.name.isEmpty()){
                    Text(
                        text = connector.type,
                        color = colorResource(R.color.Text_Primary),
                        lineHeight = dpToSp(dp = 18.dp),
                        fontSize = dpToSp(dp = 13.dp),
                        fontWeight = FontWeight(600),
                        modifier = Modifier
                            .padding(end = 8.dp)
                    )
                } else{
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        Text(
                            text = connector.type,
                            color = colorResource(R.color.Text_Primary),
                            lineHeight = dpToSp(dp = 18.dp),
                            fontSize = dpToSp(dp = 13.dp),
                            fontWeight = FontWeight(600),
                            modifier = Modifier
                                .padding(end = 8.dp)
                        )
                        Text(
                            text = connector.name,
                            color = colorResource(R.color.green),
                            fontSize = dpToSp(dp = 10.dp),
                            modifier = Modifier
                                .padding(end = 8.dp)
                        )
                    }
                }
                // The weighted spacer absorbs the free width, so the status and format texts sit
                // at the right edge of the row.
                Spacer(modifier = Modifier.weight(1f).fillMaxSize())

                val status = connector.state
                val statusPercent = connector.batteryPercentage
                // Turns the battery percentage into display text, for example 80 becomes "80%" and
                // null becomes an empty string.
                val statusPercentValue = when (statusPercent) {
                    null -> ""
                    else -> "$statusPercent%"
                }

                // The finish time is passed only when estimatedFinishAt is non-null and the view
                // model flag is true. If either condition fails, the status is shown with the
                // percentage text alone.
                if (connector.estimatedFinishAt == null || !activity.chargingLocationViewModel.estOrPercentFlag.value)
                    textStateStatus(status, statusPercentValue)
                else
                    textStateStatus(status, statusPercentValue,
                        connector.estimatedFinishAt)
                // The format label is skipped both for an empty string and, through the let, for
                // null.
                if (connector.format != ""){
                    connector.format?.let {
                        textFormatStateStatus(it)
                    }
                }
            }
            dividingLine()
        }
        // The listener is built with the same activity, state and stationIndex, so it acts on the
        // station shown above. The unnamed null is passed by position as the fourth argument.
        buttonColorCharging(
            buttonColor = R.color.root,
            textColor = R.color.white,
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 12.dp)
                .fillMaxWidth(),
            null,
            text = stringResource(R.string.select_station),
            style = TextStyle(
                fontSize = dpToSp(dp = 17.dp),
                lineHeight = dpToSp(dp = 22.dp),
                fontWeight = FontWeight(600)
            ),
            listener = StationOrLoginAction(activity, state, stationIndex)
        )
    }
}
