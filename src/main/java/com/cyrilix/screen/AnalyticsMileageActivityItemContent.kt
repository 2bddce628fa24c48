/*
 * Draws a mileage analytics block inside a lazy list item: a header with a title and three round
 * toggle chips, then a horizontally scrollable line chart built from the activity's history, then
 * a "history" heading. Each chip writes 0, 1 or 2 into the shared timeState. On the next
 * recomposition, that value both recolours the chips and picks the date pattern for the chart's
 * x-axis labels. Chart values and labels both come from activity.historyState, passed through its
 * reduce helpers. The y labels are five integers spread between the rounded minimum and maximum.
 * The caller owns the scroll and selection state, so they outlive this object.
 */
package com.cyrilix.screen

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.superapp.view.LineChart
import com.cyrilix.superapp.view.dpToSp
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.math.ceil
import kotlin.math.floor

/**
 * Plain holder for the activity, scroll state and selection state; it is not a composable itself,
 * and only Content emits UI.
 */
internal class AnalyticsMileageActivityItemContent constructor(
    private val activity: AnalyticsMileageActivity,
    private val scrollState: ScrollState,
    private val timeState: MutableState<Int>
) {
    /**
     * Declared as an extension on LazyItemScope, so it can only be called from inside a lazy list
     * item block; everything it emits belongs to that one item.
     */
    @Composable
    fun LazyItemScope.Content() {
        // This Column wraps the header row and the chart; the trailing Spacer and history title
        // are emitted after it, as siblings within the item rather than inside this Column.
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
            content = {
                Spacer(modifier = Modifier.size(24.dp))
                Row(
                    modifier = Modifier
                        .padding(bottom = 42.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                    content = {
                        Column(
                            modifier = Modifier
                                .padding(start = 24.dp),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                            content = {
                                Text(
                                    text = stringResource(id = R.string.mileage),
                                    color = colorResource(id = R.color.Text_Primary),
                                    fontSize = 34.dp.dpToSp(),
                                    fontWeight = FontWeight.Bold
                                )
                                Text(
                                    text = stringResource(id = R.string.in_kilometers),
                                    color = colorResource(id = R.color.Text_Tertiary),
                                    fontSize = 15.dp.dpToSp(),
                                    fontWeight = FontWeight(weight = 400)
                                )
                            }
                        )
                        Spacer(
                            modifier = Modifier
                                .weight(weight = 1f)
                                .fillMaxSize()
                        )
                        Text(
                            text = stringResource(id = R.string.D),
                            modifier = Modifier
                                .padding(start = 6.dp)
                                .border(
                                    width = 1.dp,
                                    color = colorResource(
                                        id = if (timeState.value == 0) {
                                            // Index 0 is selected, so the border takes the accent
                                            // colour; the text colour below uses the same test,
                                            // which keeps border and label in step.
                                            R.color.Text_AccentSecondary
                                        } else {
                                            R.color.Text_Tertiary
                                        },
                                    ),
                                    shape = CircleShape
                                )
                                .padding(horizontal = 16.dp, vertical = 10.dp)
                                // Clickable without ripple indication
                                .composed {
                                    // The clickable sits inside composed so that remember can be
                                    // called for the interaction source; indication = null removes
                                    // the ripple. Writing 0 into timeState triggers recomposition,
                                    // which reformats the x labels as hour:minute.
                                    clickable(
                                        indication = null,
                                        interactionSource = remember { MutableInteractionSource() }
                                    ) { timeState.value = 0 }
                                },
                            color = colorResource(
                                id = if (timeState.value == 0) {
                                    // Same selection test as the border, applied to the letter
                                    // itself.
                                    R.color.Text_AccentSecondary
                                } else {
                                    R.color.Text_Tertiary
                                }
                            ),
                            fontSize = 18.dp.dpToSp(),
                            fontWeight = FontWeight(500)
                        )
                        Text(
                            text = stringResource(id = R.string.M),
                            modifier = Modifier
                                .padding(start = 6.dp)
                                .border(
                                    width = 1.dp,
                                    color = colorResource(
                                        id = if (timeState.value == 1) {
                                            R.color.Text_AccentSecondary
                                        } else {
                                            R.color.Text_Tertiary
                                        },
                                    ),
                                    shape = CircleShape
                                )
                                .padding(horizontal = 14.dp, vertical = 10.dp)
                                .composed {
                                    // Same pattern as the first chip; writing 1 switches the x
                                    // labels to weekday names.
                                    clickable(
                                        indication = null,
                                        interactionSource = remember { MutableInteractionSource() }
                                    ) { timeState.value = 1 }
                                },
                            color = colorResource(
                                id = if (timeState.value == 1) {
                                    R.color.Text_AccentSecondary
                                } else {
                                    R.color.Text_Tertiary
                                }
                            ),
                            fontSize = 18.dp.dpToSp(),
                            fontWeight = FontWeight(500)
                        )
                        Text(
                            text = stringResource(id = R.string.G),
                            modifier = Modifier
                                .padding(start = 6.dp, end = 16.dp)
                                .border(
                                    width = 1.dp,
                                    color = colorResource(
                                        id = if (timeState.value == 2) {
                                            R.color.Text_AccentSecondary
                                        } else {
                                            R.color.Text_Tertiary
                                        },
                                    ),
                                    shape = CircleShape
                                )
                                .padding(horizontal = 17.dp, vertical = 10.dp)
                                .composed {
                                    // Same pattern again; writing 2, or any value other than 0 and
                                    // 1, falls into the month-name label branch.
                                    clickable(
                                        indication = null,
                                        interactionSource = remember { MutableInteractionSource() }
                                    ) { timeState.value = 2 }
                                },
                            color = colorResource(
                                id = if (timeState.value == 2) {
                                    R.color.Text_AccentSecondary
                                } else {
                                    R.color.Text_Tertiary
                                }
                            ),
                            fontSize = 18.dp.dpToSp(),
                            fontWeight = FontWeight(500)
                        )
                    }
                )
                with(receiver = activity){
                    // historyState!! throws if the activity has no history state. Only each
                    // entry's value is charted, after reduceArrayFloatSize, and it is copied into
                    // a mutable list for LineChart.
                    val timeChart = reduceArrayFloatSize(historyState!!.value.map { it.value }).toMutableList()
                    // The labels are reduced separately from the values, but both are mapped from
                    // the same history list in the same order.
                    val time = reduceArrayStringSize(
                        inputArray = historyState!!.value.map {
                            // A formatter is built per entry, using the device's default locale;
                            // the pattern comes from the selected chip, giving hours and minutes
                            // for 0, the short weekday for 1 and the short month otherwise.
                            val dateFormatter = SimpleDateFormat(
                                when(timeState.value){
                                    0 -> "HH:mm"
                                    1 -> "EEE"
                                    else -> "MMM"
                                }
                            )
                            // it.time is treated as seconds since the epoch; multiplying by 1000L
                            // converts it to milliseconds for Date and keeps the product in Long
                            // arithmetic.
                            dateFormatter.format(Date(it.time * 1000L))
                        }
                    )
                    // Max is rounded up and min rounded down so the axis brackets every point; an
                    // empty history gives 0 for both, and every y label is then "0".
                    val max = ceil(timeChart.maxOrNull() ?: 0f).toInt()
                    val min = floor(timeChart.minOrNull() ?: 0f).toInt()
                    // Despite its name, this is the integer midpoint of the axis, truncated. For
                    // example, values from 3.2 to 17.8 give max 18, min 3 and a midpoint of 21 / 2
                    // = 10.
                    val maxY = (max + min)/2
                    // Labels run from top to bottom with integer division at each step; with the
                    // numbers above they read 18, 14, 10, 6, 3.
                    val groups = listOf(
                        max.toString(),
                        ((max + maxY)/2).toString(),
                        maxY.toString(),
                        ((maxY + min)/2).toString(),
                        min.toString()
                    )
                    // The chart is 32 dp wide per data point, so 24 points give 768 dp, which can
                    // exceed the screen; horizontalScroll with the caller's scrollState lets the
                    // user pan. The leading 42 dp spacer insets the chart from the left edge.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .horizontalScroll(scrollState),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                        content = {
                            Spacer(modifier = Modifier.size(42.dp))
                            LineChart(
                                data = timeChart,
                                xLabels = time,
                                yLabels = groups,
                                colorRoot = colorResource(id = R.color.green),
                                colorChart = colorResource(
                                    id = R.color.green_chart
                                ),
                                colorChartTransparent = colorResource(
                                    id = R.color.green_chart_transparent
                                ),
                                chartWidth = (timeChart.size * 32).dp
                            )
                        }
                    )
                }
            }
        )
        // Vertical gap between the chart block and the history heading that follows it in the same
        // list item.
        Spacer(modifier = Modifier.size(36.dp))
        // Section heading; it uses the same size and weight as the mileage title.
        Text(
            text = stringResource(id = R.string.history),
            modifier = Modifier
                .padding(24.dp),
            color = colorResource(id = R.color.Text_Primary),
            fontSize = 34.dp.dpToSp(),
            fontWeight = FontWeight.Bold
        )
    }
}
