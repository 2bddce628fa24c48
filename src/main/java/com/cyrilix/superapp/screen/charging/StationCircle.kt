/*
 * Maps connector states to colour resources and draws a small dot in that colour, beside a
 * format-label lookup and a Moscow clock reading. StationCircle gets its colour from getColorState
 * during composition, so both must be called from composable code. The minutes function reads the
 * clock again on each call.
 */
package com.cyrilix.superapp.screen.charging

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit

// The charging screen's helpers: a station circle drawn in a
// state colour, the colour and label lookups for a state or format, and a minutes
// count since midnight in Moscow time.

@Composable
fun StationCircle(state: String, modifier: Modifier = Modifier) {
    val colorState = getColorState(state)
    Box {
        Canvas(
            modifier = modifier
                .padding(start = 8.dp, top = 0.dp, end = 0.dp, bottom = 0.dp)
                .background(
                    color = Color.Transparent
                )
        ) {
            // The 4 dp radius is converted for the current density, so the dot is 8 dp across and
            // sits at the centre of whatever size the modifier gives the canvas.
            val radiusPx: Float = 4.dp.toPx()
            drawCircle(
                color = colorState,
                radius = radiusPx,
                center = center,
            )
        }
    }
}

fun getMinutesPassedTodayMoscow(): Long {
    val timeZoneMoscow = ZoneId.of("Europe/Moscow")
    val nowMoscow = ZonedDateTime.now(timeZoneMoscow)
    // Midnight is taken in the same zone as now, so at 13:05 Moscow time the result is 785.
    val todayStartMoscow = nowMoscow.toLocalDate().atStartOfDay(timeZoneMoscow)
    return ChronoUnit.MINUTES.between(todayStartMoscow, nowMoscow)
}

@Composable
fun getColorState(state: String): Color {
    // Matching is exact and case-sensitive; unknown states fall back to the same noConnection
    // colour as off and outoforder.
    return when (state) {
        "preparing" -> colorResource(id = R.color.Text_AccentPrimary)
        "vacant" -> colorResource(id = R.color.greenConnector)
        "reserved" -> colorResource(id = R.color.yellowConnector)
        "off" -> colorResource(id = R.color.noConnection)
        "occupied" -> colorResource(id = R.color.pinkConnector)
        "outoforder" -> colorResource(id = R.color.noConnection)
        else -> {
            colorResource(id = R.color.noConnection)
        }
    }
}

@Composable
fun getFormatName(format: String): String {
    // Any other value yields an empty label, never null.
    return when (format) {
        "socket" -> stringResource(id = R.string.socket)
        "cable" -> stringResource(id = R.string.cable)
        else -> ""
    }
}
