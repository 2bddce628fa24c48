/*
 * The composables share state only through MutableState holders and callbacks supplied by the
 * caller. TimeMachineView writes the point count, and StartTimeMachineView drives selectedIndex
 * with its slider and posts a title and message to delPoint. AlertPromptMessage reports the tapped
 * option by position. Timeline times are read as seconds and multiplied into Date milliseconds
 * before formatting. None of these functions deletes data itself; they only fill state and call
 * the callbacks handed in.
 */
package com.cyrilix.screen

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.material3.Slider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyrilix.R
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.cars.CarTimeline
import com.cyrilix.superapp.view.dpToSp
import com.cyrilix.view.ButtonColor
import com.cyrilix.view.itemParameter
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.MarkerState
import com.google.maps.android.compose.Polyline
import com.google.maps.android.compose.rememberCameraPositionState
import java.text.SimpleDateFormat
import java.util.Date

// The pieces EditTimeMachineActivity composes: the day's route on the map (TimeMachineView), the
// sheet where a point is picked and the deletion asked for (StartTimeMachineView), the picked
// point's figures (CurrentCartView) and the confirmation (AlertPromptMessage, OptionAlert).

data class OptionAlert(val text: String, val color: Int, val textColor: Int, val keySuccess: Boolean = false)

/**
 * A getter, so a new TextStyle is built on each read. It must be composable because colorResource
 * only works inside composition.
 */
val Bold16_Text_Primary_LineHeight_32: TextStyle
    @Composable get() = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold,
        lineHeight = 32.sp,
        color = colorResource(R.color.Text_Primary)
    )

/**
 * Uses the device's default locale and time zone and a 24-hour clock, so 2 pm prints as 14:00. A
 * new formatter is made on each call.
 */
fun Date.format(): String = SimpleDateFormat("dd.MM.yyyy HH:mm").format(this)

/** The day's route with its first and last points; count takes the number of points. */
@Suppress("UNUSED_PARAMETER")
@Composable
fun TimeMachineView(
    context: Context,
    list: Event<List<CarTimeline>>?,
    mapIndex: MutableState<Int>,
    count: MutableState<Int>,
    mapProperties: MutableState<MapProperties>,
    progress: MutableState<Float>,
    onChanged: (Long) -> Unit,
    infoPadding: MutableState<Dp>,
) {
    // A null event and an empty list both yield no points.
    val points = list?.peekContent().orEmpty()
    // Written during composition, so count tracks the list size after every recomposition.
    count.value = points.size
    val cameraPositionState = rememberCameraPositionState()
    // Each recomposition moves the camera back to the first point, with progress.value used as the
    // zoom level.
    points.firstOrNull()?.let {
        cameraPositionState.position = CameraPosition.fromLatLngZoom(LatLng(it.lat, it.lng), progress.value)
    }
    GoogleMap(
        modifier = Modifier.fillMaxSize().padding(bottom = infoPadding.value),
        cameraPositionState = cameraPositionState,
        properties = mapProperties.value,
    ) {
        // An empty day draws nothing. With one point, both markers share a spot and the polyline
        // has a single vertex.
        if (points.isNotEmpty()) {
            Polyline(points.map { LatLng(it.lat, it.lng) }, color = colorResource(R.color.root))
            // The two markers are the first and last points, the start and end of the day's route.
            Marker(state = MarkerState(LatLng(points.first().lat, points.first().lng)))
            Marker(state = MarkerState(LatLng(points.last().lat, points.last().lng)))
        }
    }
}

/**
 * The sheet over the map: a slider over the day's points (1000 steps a point in selectedIndex), the
 * picked point's time, close (listener 0) and delete, which asks for confirmation through delPoint.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun StartTimeMachineView(
    index: MutableState<Int>,
    list: Event<List<CarTimeline>>?,
    progress: MutableState<Float>,
    selectedIndex: MutableState<Float>,
    scaffoldState: BottomSheetScaffoldState,
    pairData: MutableState<Pair<String?, String?>>,
    delPoint: MutableState<Pair<String?, String?>>,
    mapPadding: MutableState<Dp>,
    listener: (Int) -> Unit,
) {
    val points = list?.peekContent().orEmpty()
    val title = stringResource(R.string.are_you_sure)
    // Multiplying time by 1000 treats it as seconds. With no points, message is null, and
    // AlertPromptMessage then leaves the message line out.
    val message = if (points.isEmpty()) null else stringResource(
        R.string.are_you_sure_want_delete_data,
        Date(points.first().time * 1000).format(),
        Date(points.last().time * 1000).format()
    )
    // The scaffold body is empty and both backgrounds are transparent, so only the sheet is
    // visible from this scaffold.
    BottomSheetScaffold(
        sheetContent = {
            Column(
                Modifier
                    .background(colorResource(R.color.Fill_Primary))
                    .padding(16.dp)
            ) {
                Text(
                    stringResource(R.string.select_gap_you_want_delete),
                    Modifier.fillMaxWidth(),
                    color = colorResource(R.color.Text_Primary),
                    fontSize = dpToSp(12.dp),
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
                if (points.isNotEmpty()) {
                    // Each point owns 1000 slider units: 5 points give 0..4000, and 2500 truncates
                    // to point 2 in the text below.
                    Slider(
                        value = selectedIndex.value,
                        onValueChange = { selectedIndex.value = it },
                        valueRange = 0f..((points.size - 1) * 1000).toFloat()
                    )
                    // The label reads the point at the value's whole-thousand part, so it changes
                    // only when the value crosses a multiple of 1000.
                    Text(
                        Date(points[(selectedIndex.value / 1000).toInt()].time * 1000).format(),
                        color = colorResource(R.color.Text_Tertiary),
                        fontSize = dpToSp(12.dp)
                    )
                }
                // Cancel always reports 0 to listener.
                ButtonColor(
                    buttonColor = R.color.button_colorless,
                    textColor = R.color.button_color,
                    modifier = Modifier.padding(top = 16.dp).fillMaxWidth(),
                    text = stringResource(R.string.cancel),
                    onClick = { listener(0) }
                )
                // Only fills delPoint with the prompt texts; with no points the tap does nothing.
                ButtonColor(
                    buttonColor = R.color.button_color,
                    textColor = R.color.button_colorless,
                    modifier = Modifier.padding(top = 12.dp).fillMaxWidth(),
                    text = stringResource(R.string.del_date),
                    onClick = { if (points.isNotEmpty()) delPoint.value = Pair(title, message) }
                )
            }
        },
        scaffoldState = scaffoldState,
        sheetBackgroundColor = Color.Transparent,
        backgroundColor = Color.Transparent,
    ) {}
}

/** The figures of the point at selectedIndex. */
@Suppress("UNUSED_PARAMETER")
@Composable
fun CurrentCartView(params: List<CarTimeline>?, context: Context, selectedIndex: Int, modifier: Modifier = Modifier) {
    // Shows nothing when params is null or selectedIndex is out of range. This index is a list
    // position, not the 1000-unit slider value.
    val point = params?.getOrNull(selectedIndex) ?: return
    Column(modifier.fillMaxWidth()) {
        // A missing speed, odometer or battery value is formatted as "-".
        itemParameter(stringResource(R.string.speed), stringResource(R.string.kmj, point.speed ?: "-"))
        itemParameter(stringResource(R.string.mileage), stringResource(R.string.km, point.odometer ?: "-"))
        itemParameter(stringResource(R.string.charging_title), stringResource(R.string.percent_now, point.battery ?: "-"))
    }
}

/** A card with the title, the message and one button per option; callbackAction gets the tapped one. */
@Composable
fun AlertPromptMessage(
    title: String?,
    message: String?,
    options: List<OptionAlert>,
    callbackAction: (Int, Boolean, OptionAlert) -> Unit,
) {
    // The box fills the screen and centers the card over it.
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Card(modifier = Modifier.padding(horizontal = 24.dp), shape = RoundedCornerShape(10.dp), backgroundColor = colorResource(R.color.white)) {
            Column(Modifier.padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                // A null title or message leaves its Text out.
                title?.let {
                    Text(it, color = colorResource(R.color.Text_Primary), fontSize = dpToSp(18.dp), fontWeight = FontWeight.SemiBold)
                }
                message?.let {
                    Text(it, Modifier.padding(top = 6.dp), color = colorResource(R.color.Text_Primary), fontSize = dpToSp(14.dp), textAlign = TextAlign.Center)
                }
                // Buttons share the row equally through weight(1f), 8dp apart.
                Row(Modifier.padding(top = 12.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The callback gets the option's position, its keySuccess flag and the option
                    // itself, so callers can branch on either the index or the flag.
                    options.forEachIndexed { i, option ->
                        ButtonColor(
                            buttonColor = option.color,
                            textColor = option.textColor,
                            modifier = Modifier.weight(1f),
                            text = option.text,
                            onClick = { callbackAction(i, option.keySuccess, option) }
                        )
                    }
                }
            }
        }
    }
}
